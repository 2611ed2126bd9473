/*
 * Base for database entities that expose searchable text and a title.
 */
package com.norradex.inforino.core;

public abstract class Searchable implements DatabaseEntity
{
    public abstract String getSearchable();
    public abstract String getTitle();
}
