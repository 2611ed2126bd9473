/*
 * Extends the stored news item with the list of photo strings that the JSON response carries under
 * "photos".
 */
package com.norradex.inforino.core.api.dto;

import com.norradex.inforino.core.database.NewsItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsItemDto extends NewsItem {
    @SerializedName("photos")
    protected List<String> mPhotos;

    public List<String> getPhotos() {
        return mPhotos;
    }
}
