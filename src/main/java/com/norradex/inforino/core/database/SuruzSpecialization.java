/*
 * Holds one specialization as plain fields. Gson fills id, faculty_id and title from JSON through
 * the @SerializedName keys, and SuruzSpecializationDao stores the same three values as table
 * columns.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzSpecialization implements DatabaseEntity, SuruzSelectionEntry {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("faculty_id")
    private Long facultyId;

    @Expose
    @SerializedName("title")
    private String title;

    public SuruzSpecialization() {
    }

    public SuruzSpecialization(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the order SuruzSpecializationDao.readEntity reads columns: id,
     * facultyId, title.
     */
    public SuruzSpecialization(Long id, Long facultyId, String title) {
        this.id = id;
        this.facultyId = facultyId;
        this.title = title;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFacultyId() {
        return facultyId;
    }

    public void setFacultyId(Long facultyId) {
        this.facultyId = facultyId;
    }

    /**
     * Fulfils SuruzSelectionEntry with the stored title.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
