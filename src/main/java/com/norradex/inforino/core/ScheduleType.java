/*
 * Defines two schedule kinds, Subgroup and Teacher, with ordinals 0 and 1.
 */
package com.norradex.inforino.core;

public enum ScheduleType
{
    Subgroup, Teacher
}
