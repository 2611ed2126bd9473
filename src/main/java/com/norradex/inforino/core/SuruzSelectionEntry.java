/*
 * Common id and title for every level of the selection list, so one list can show any of them.
 */
package com.norradex.inforino.core;

/**
 * A row of the Suruz schedule selection list (faculty, specialization, course, group, subgroup or
 * teacher).
 */
public interface SuruzSelectionEntry {
    Long getId();

    String getTitle();
}
