package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductProperty;
import com.norradex.inforino.core.database.PriceProductToCategory;
import com.norradex.inforino.core.database.PriceProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of pricelist/update: what changed since the versions the app sent. A list or map whose
 * key is absent stays null.
 */
public class PriceListUpdateDto {

    /**
     * Has the same field names and types as PriceListCategoriesDto and PriceListProductsDto
     * together, so changed categories and products arrive in one answer. Null and empty arrive
     * differently: a list is null when its key is absent and empty when the server sent []. The
     * maps follow the same rule.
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
    @SerializedName("properties")
    private List<PriceProperty> mProperties;

    @Expose
    @SerializedName("product_properties")
    private List<PriceProductProperty> mProductProperties;

    @Expose
    @SerializedName("products")
    private List<PriceProduct> mProducts;

    /**
     * Images by product id.
     */
    @Expose
    @SerializedName("product_photos")
    private Map<Long, List<ImageDto>> mProductPhotos;

    @Expose
    @SerializedName("relations")
    private List<PriceProductToCategory> mRelations;

    /**
     * Holds only the changed categories, not the full set, so replacing local data with this list
     * alone would drop unchanged rows.
     */
    public List<PriceCategory> getCategories() {
        return mCategories;
    }

    public Map<Long, List<ImageDto>> getCategoryPhotos() {
        return mCategoryPhotos;
    }

    public List<PriceProperty> getProperties() {
        return mProperties;
    }

    public List<PriceProductProperty> getProductProperties() {
        return mProductProperties;
    }

    public List<PriceProduct> getProducts() {
        return mProducts;
    }

    /**
     * Keys are Long product ids. A changed product missing from this map gets null from get, not
     * an empty list.
     */
    public Map<Long, List<ImageDto>> getProductPhotos() {
        return mProductPhotos;
    }

    /**
     * Link rows between products and categories; they arrive apart from both the product list and
     * the category list.
     */
    public List<PriceProductToCategory> getRelations() {
        return mRelations;
    }
}
