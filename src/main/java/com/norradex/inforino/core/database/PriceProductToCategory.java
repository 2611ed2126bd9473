/*
 * Plain link row between a product id and a category id, filled from JSON by Gson through the
 * serialized names and stored by PriceProductToCategoryDao.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * It keeps no DAO session, so unlike PriceProductProperty it has no relation getters and no
 * delete, update or refresh of its own; it can be saved or removed only through a DAO.
 */
public class PriceProductToCategory implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("product_id")
    private Long productId;

    @Expose
    @SerializedName("category_id")
    private Long categoryId;

    public PriceProductToCategory() {
    }

    public PriceProductToCategory(Long id) {
        this.id = id;
    }

    public PriceProductToCategory(Long id, Long productId, Long categoryId) {
        this.id = id;
        this.productId = productId;
        this.categoryId = categoryId;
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

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
