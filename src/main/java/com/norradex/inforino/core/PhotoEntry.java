/*
 * Declares only abstract getters; each subclass supplies the image's id and url.
 */
package com.norradex.inforino.core;

/**
 * An image of a price list entry: its id (for resized image urls) and its url.
 */
public abstract class PhotoEntry {
    public abstract Long getId();

    public abstract String getUrl();
}
