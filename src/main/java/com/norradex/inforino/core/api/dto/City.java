/*
 * Holds one city parsed from JSON by Gson: its app id, image URL and title.
 */
package com.norradex.inforino.core.api.dto;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.SerializedName;

public class City implements DatabaseEntity {

    @SerializedName("app_id")
    private int mAppId;

    @SerializedName("image_url")
    private String mImageUrl;

    @SerializedName("title")
    private String mTitle;

    /**
     * Widens the int app id to a Long, so getId and getCityId report the same number.
     */
    @Override
    public Long getId() {
        return (long) mAppId;
    }

    public City() {

    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCityId() {
        return mAppId;
    }
}
