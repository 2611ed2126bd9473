package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of pricelist/version: the server's current versions of the price-list data, to compare
 * with the stored ones (DatabaseHelper.getVersion) before asking for pricelist/update with
 * version_categories and version_products.
 */
public class PriceListDataVersionsDto {

    @Expose
    @SerializedName("version_categories")
    private Integer mCategoriesVersion;

    @Expose
    @SerializedName("version_products")
    private Integer mProductsVersion;

    public Integer getCategoriesVersion() {
        return mCategoriesVersion;
    }

    public Integer getProductsVersion() {
        return mProductsVersion;
    }
}
