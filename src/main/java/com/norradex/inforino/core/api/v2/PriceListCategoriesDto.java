package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceProductToCategory;
import com.norradex.inforino.core.database.PriceProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of pricelist/categories; a list or map whose key is absent stays null.
 */
public class PriceListCategoriesDto {

    /**
     * Carries the category side of the price list: categories, their images by category id,
     * product-to-category links and property definitions. Links are separate rows, so which
     * products belong to a category is read from getRelations, not from the categories themselves.
     */
    @Expose
    @SerializedName("categories")
    private List<PriceCategory> mCategories;

    /**
     * Images by category id.
     */
    @Expose
    @SerializedName("category_photos")
    private Map<Long, List<ImageDto>> mCategoryPhotos;

    @Expose
    @SerializedName("relations")
    private List<PriceProductToCategory> mRelations;

    @Expose
    @SerializedName("properties")
    private List<PriceProperty> mProperties;

    public List<PriceCategory> getCategories() {
        return mCategories;
    }

    /**
     * Keys are Long category ids. A category without images has no entry, so get returns null for
     * it rather than an empty list.
     */
    public Map<Long, List<ImageDto>> getCategoryPhotos() {
        return mCategoryPhotos;
    }

    public List<PriceProductToCategory> getRelations() {
        return mRelations;
    }

    public List<PriceProperty> getProperties() {
        return mProperties;
    }
}
