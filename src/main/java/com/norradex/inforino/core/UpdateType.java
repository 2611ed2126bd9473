package com.norradex.inforino.core;

/**
 * Kinds of content that can need updating
 */
public enum  UpdateType {

    /**
     * Notifications need to be updated
     */
    Notifications,

    /**
     * News need to be updated
     */
    News,

    /**
     * Offers need to be updated
     */
    Offers,

}
