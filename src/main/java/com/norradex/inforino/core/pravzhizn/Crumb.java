/*
 * Plain mutable holder with public fields and no logic; both fields start as null.
 */
package com.norradex.inforino.core.pravzhizn;

/**
 * One step of the bread-crumb path: the category's title and id. The id is a Long because the
 * crumb views carry it as their tag and the click handler casts the tag to Long.
 */
public class Crumb {
    public String title;
    public Long categoryId;
}
