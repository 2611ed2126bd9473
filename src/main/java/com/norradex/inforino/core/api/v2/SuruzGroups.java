/*
 * Receives eight reference lists from one JSON object via Gson. There are no setters and no
 * explicit constructor, so the lists are filled only by Gson's reflective deserialization and are
 * read back through the getters. Because every field carries @Expose, the lists are still read
 * when Gson is built to skip fields without that annotation.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.SuruzCourse;
import com.norradex.inforino.core.database.SuruzFaculty;
import com.norradex.inforino.core.database.SuruzGroup;
import com.norradex.inforino.core.database.SuruzSemester;
import com.norradex.inforino.core.database.SuruzSpecialization;
import com.norradex.inforino.core.database.SuruzStudyType;
import com.norradex.inforino.core.database.SuruzSubGroup;
import com.norradex.inforino.core.database.SuruzTeacher;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuruzGroups {

    @Expose
    @SerializedName("teachers")
    private List<SuruzTeacher> mTeachers;

    @Expose
    @SerializedName("faculties")
    private List<SuruzFaculty> mFaculties;

    @Expose
    @SerializedName("courses")
    private List<SuruzCourse> mCourses;

    @Expose
    @SerializedName("groups")
    private List<SuruzGroup> mGroups;

    @Expose
    @SerializedName("subgroups")
    private List<SuruzSubGroup> mSubgroups;

    @Expose
    @SerializedName("semesters")
    private List<SuruzSemester> mSemesters;

    @Expose
    @SerializedName("specializations")
    private List<SuruzSpecialization> mSpecializations;

    @Expose
    @SerializedName("study_types")
    private List<SuruzStudyType> mStudyTypes;

    /**
     * @return List of teachers
     */
    public List<SuruzTeacher> getTeachers() {
        // Returns the stored list itself, so changes made by a caller show up in this object; it
        // is null when the JSON has no "teachers" key.
        return mTeachers;
    }
    /**
     * @return List of faculties
     */
    public List<SuruzFaculty> getFaculties() {
        // Null if the payload lacks "faculties", since Gson leaves absent fields unset.
        return mFaculties;
    }    /**
     * @return List of courses
     */
    public List<SuruzCourse> getCourses() {
        return mCourses;
    }    /**
     * @return List of groups
     */
    public List<SuruzGroup> getGroups() {
        // Groups and subgroups arrive as separate flat lists under "groups" and "subgroups".
        return mGroups;
    }    /**
     * @return List of subgroups
     */
    public List<SuruzSubGroup> getSubgroups() {
        return mSubgroups;
    }

    /**
     * @return List of semesters
     */
    public List<SuruzSemester> getSemesters() {
        // The same rule applies here: null if "semesters" is missing.
        return mSemesters;
    }

    /**
     * @return List of specializations
     */
    public List<SuruzSpecialization> getSpecializations() {
        return mSpecializations;
    }

    /**
     * @return List of studyTypes
     */
    public List<SuruzStudyType> getStudyTypes() {
        // The JSON key is "study_types", with an underscore.
        return mStudyTypes;
    }



}
