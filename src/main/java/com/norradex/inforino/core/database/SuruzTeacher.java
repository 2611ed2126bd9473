/*
 * Holds one teacher: Gson fills id, name and position from JSON, and SuruzTeacherDao stores those
 * plus a searchable string. For SuruzSelectionEntry, the title shown is the name.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.Searchable;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzTeacher extends Searchable implements SuruzSelectionEntry {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("position")
    private String position;

    private String searchable;

    public SuruzTeacher() {
    }

    public SuruzTeacher(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows SuruzTeacherDao's column order: id, name, position, searchable.
     */
    public SuruzTeacher(Long id, String name, String position, String searchable) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.searchable = searchable;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** The teacher's name; not a column of its own. */
    @Override
    public String getTitle() {
        // Since the title is the name field, setName also changes what getTitle returns.
        return name;
    }
}
