/*
 * Holds one menu type parsed from JSON: its id, its sort position from field_order, the owning
 * category id, the address id, a title and an image URL. Numeric fields are 0 when their keys are
 * absent.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class MenuTypeDto {
    private final static String TAG = MenuTypeDto.class.getSimpleName();

    @SerializedName(value = "id")
    private long mId;

    @SerializedName(value = "field_order")
    private long mPosition;

    @SerializedName(value = "menu_cat_id")
    private long mMenuCatId;

    @SerializedName(value = "address_id")
    private long mAddressId;

    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "image")
    private String mImageUrl;

    public long getId() {
        return mId;
    }

    public long getMenuCatId() {
        return mMenuCatId;
    }

    public long getAddressId() {
        return mAddressId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public long getPosition() {
        return mPosition;
    }
}
