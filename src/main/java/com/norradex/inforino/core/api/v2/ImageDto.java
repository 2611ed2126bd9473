package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image of a price-list category or product: its server id and address.
 */
public class ImageDto {

    /**
     * Read-only holder filled by Gson; it appears as the list elements in the price-list photo
     * maps. The id is boxed, so a missing key reads as null.
     */
    @Expose
    @SerializedName("id")
    private Long mId;

    @Expose
    @SerializedName("url")
    private String mUrl;

    public Long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }
}
