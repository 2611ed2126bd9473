/*
 * Holds one menu item parsed from JSON. It carries ids that link it to an address, a category and
 * a type, plus its sort position, texts, prices, portions and image. The getters return the parsed
 * values unchanged.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuItemDto {
    private final static String TAG = MenuItemDto.class.getSimpleName();

    @SerializedName(value = "menu_item_id")
    private long mId;

    @SerializedName(value = "address")
    private long mAddress;

    /**
     * Sort order, read from field_order and exposed by getPosition.
     */
    @SerializedName(value = "field_order")
    private long mPosition;

    @SerializedName(value = "menu_cat_id")
    private long mMenuCategoryId;

    @SerializedName(value = "menu_type_id")
    private long mMenuTypeId;

    @SerializedName(value = "title")
    private String mTitle;

    @SerializedName(value = "descr")
    private String mDescription;

    /**
     * Prices and portions both arrive as JSON arrays; a missing key leaves the list null.
     */
    @SerializedName(value = "price")
    private List<Float> mPrices;

    @SerializedName(value = "portion")
    private List<String> mPortions;

    /**
     * Calories and weight are kept as text, not as numbers.
     */
    @SerializedName(value = "kcal")
    private String mCalories;

    /**
     * Read from the JSON key spelled "devider"; 0 when absent.
     */
    @SerializedName(value = "devider")
    private int mDivider;

    @SerializedName(value = "weight")
    private String mWeight;

    @SerializedName(value = "image")
    private String mImageUrl;

    public long getId() {
        return mId;
    }

    public long getAddress() {
        return mAddress;
    }

    public long getMenuCategoryId() {
        return mMenuCategoryId;
    }

    public long getMenuTypeId() {
        return mMenuTypeId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Float> getPrices() {
        return mPrices;
    }

    public List<String> getPortions() {
        return mPortions;
    }

    public String getCalories() {
        return mCalories;
    }

    public int getDivider() {
        return mDivider;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public long getPosition() {
        return mPosition;
    }
}
