/*
 * Holds one image row: its own id, the id of the PriceProduct it belongs to in productId, and its
 * url. PriceProductImageDao stores and loads it, and PriceProduct.getImages collects all images
 * sharing one productId.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.PhotoEntry;

public class PriceProductImage extends PhotoEntry {

    private Long id;

    private Long productId;

    private String url;

    public PriceProductImage() {
    }

    public PriceProductImage(Long id) {
        this.id = id;
    }

    public PriceProductImage(Long id, Long productId, String url) {
        this.id = id;
        this.productId = productId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
