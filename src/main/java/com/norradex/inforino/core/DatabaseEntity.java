package com.norradex.inforino.core;

/**
 * Entity stored in the database and identified by its id.
 */
public interface DatabaseEntity {
    Long getId();
}
