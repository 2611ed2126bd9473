/*
 * Holds one discount tier: a "from" threshold and a discount amount, both Float, plus a Long id,
 * mapped by Gson under the @SerializedName keys and stored by DiscountCardTierDao in REAL columns.
 * The code sets no unit or range for either value.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountCardTier implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("from")
    private Float from;

    @Expose
    @SerializedName("discount")
    private Float discount;

    public DiscountCardTier() {
    }

    public DiscountCardTier(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the DAO's column order, which readEntity relies on positionally.
     */
    public DiscountCardTier(Long id, Float from, Float discount) {
        this.id = id;
        this.from = from;
        this.discount = discount;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getFrom() {
        return from;
    }

    public void setFrom(Float from) {
        this.from = from;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }
}
