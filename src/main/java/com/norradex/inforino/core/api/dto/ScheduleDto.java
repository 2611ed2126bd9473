/*
 * Gson container for a schedule response that holds the lists under the keys categories, types and
 * schedule. The getters return the parsed lists as they are, and a key missing from the JSON
 * leaves its list null.
 */
package com.norradex.inforino.core.api.dto;

import com.norradex.inforino.core.database.Appointment;
import com.norradex.inforino.core.database.ScheduleCategory;
import com.norradex.inforino.core.database.ScheduleType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleDto {
    @SerializedName("categories")
    private List<ScheduleCategory> mCategories;

    @SerializedName("types")
    private List<ScheduleType> mTypes;

    @SerializedName("schedule")
    private List<Appointment> mSchedule;

    public List<ScheduleCategory> getCategories() {
        return mCategories;
    }

    public List<ScheduleType> getTypes() {
        return mTypes;
    }

    public List<Appointment> getSchedule() {
        return mSchedule;
    }
}
