/*
 * Holds one faculty record with a title and two nullable flags, loaded from JSON by Gson under the
 * keys given in SerializedName or from SQLite by SuruzFacultyDao. Its id and title getters also
 * satisfy DatabaseEntity and SuruzSelectionEntry, so a faculty can be passed wherever either
 * interface is expected.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzFaculty implements DatabaseEntity, SuruzSelectionEntry {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Boolean rather than boolean, so a missing JSON key or a NULL column stays null instead of
     * becoming false; the DAO stores true as 1 and false as 0.
     */
    @Expose
    @SerializedName("magistrate")
    private Boolean magistrate;

    @Expose
    @SerializedName("alternative_schedule")
    private Boolean alternativeSchedule;

    public SuruzFaculty() {
    }

    public SuruzFaculty(Long id) {
        this.id = id;
    }

    public SuruzFaculty(Long id, String title, Boolean magistrate, Boolean alternativeSchedule) {
        this.id = id;
        this.title = title;
        this.magistrate = magistrate;
        this.alternativeSchedule = alternativeSchedule;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getMagistrate() {
        return magistrate;
    }

    public void setMagistrate(Boolean magistrate) {
        this.magistrate = magistrate;
    }

    public Boolean getAlternativeSchedule() {
        return alternativeSchedule;
    }

    public void setAlternativeSchedule(Boolean alternativeSchedule) {
        this.alternativeSchedule = alternativeSchedule;
    }
}
