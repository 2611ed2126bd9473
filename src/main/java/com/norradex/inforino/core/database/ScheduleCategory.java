/*
 * Plain schedule category with an id and a title, filled from JSON by Gson under the names id and
 * title and stored by ScheduleCategoryDao. It keeps no DAO session, so it has no delete, update or
 * refresh of its own.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleCategory implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    public ScheduleCategory() {
    }

    public ScheduleCategory(Long id) {
        this.id = id;
    }

    public ScheduleCategory(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
