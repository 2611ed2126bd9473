package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's "about" text and its photos, shown by AboutFragment when the current address has
 * no text of its own. The photo list starts empty, so a missing "photos" key gives no photos.
 */
public class AboutDto {

    /**
     * Plain holder that Gson fills from the about answer; the getters hand back the stored fields
     * as they are.
     */
    @Expose
    @SerializedName("description")
    private String mDescription;

    @Expose
    @SerializedName("photos")
    private List<String> mPhotoUrls = new ArrayList<>();

    public AboutDto() {
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by a caller show up here. An
     * explicit JSON null for "photos" replaces the initial empty list with null.
     */
    public List<String> getPhotoUrls() {
        return mPhotoUrls;
    }
}
