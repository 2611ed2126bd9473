package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of pricelist/products; a list or map whose key is absent stays null.
 */
public class PriceListProductsDto {

    /**
     * Carries the product side of the price list: product rows, their images keyed by product id,
     * and the products' property rows. Readers join these parts by product id.
     */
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
    @SerializedName("product_properties")
    private List<PriceProductProperty> mProductProperties;

    public List<PriceProduct> getProducts() {
        return mProducts;
    }

    /**
     * Keys are Long product ids. A product without images has no entry, so a lookup returns null.
     */
    public Map<Long, List<ImageDto>> getProductPhotos() {
        return mProductPhotos;
    }

    public List<PriceProductProperty> getProductProperties() {
        return mProductProperties;
    }
}
