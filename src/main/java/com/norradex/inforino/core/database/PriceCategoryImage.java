/*
 * A plain holder for one image URL and the categoryId of the PriceCategory it belongs to, stored
 * in PRICE_CATEGORY_IMAGE by PriceCategoryImageDao. It has no JSON annotations and no session, so
 * it cannot load its category by itself.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.PhotoEntry;

public class PriceCategoryImage extends PhotoEntry {

    private Long id;

    private Long categoryId;

    private String url;

    public PriceCategoryImage() {
    }

    public PriceCategoryImage(Long id) {
        this.id = id;
    }

    public PriceCategoryImage(Long id, Long categoryId, String url) {
        this.id = id;
        this.categoryId = categoryId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
