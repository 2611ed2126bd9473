/*
 * Read-only discount data that Gson fills from JSON: first-order, regular and special discounts,
 * the special discount's type, days and repeat flag, terms text, the first and last order dates,
 * the order count and a maximum discount. It has no setters, so values come only from parsing.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DiscountDto {

    @Expose
    @SerializedName("discount_first")
    private Integer mDiscountFirst;

    @Expose
    @SerializedName("discount")
    private Integer mDiscount;

    @Expose
    @SerializedName("discount_special")
    private Integer mDiscountSpecial;

    @Expose
    @SerializedName("discount_special_type")
    private Integer mDiscountSpecialType;

    @Expose
    @SerializedName("discount_special_days")
    private Integer mDiscountSpecialDays;

    @Expose
    @SerializedName("discount_special_repeat")
    private Boolean mDiscountSpecialRepeat;

    @Expose
    @SerializedName("discount_terms")
    private String mDiscountTerms;

    /**
     * Gson parses these Dates with whatever date format or adapter its instance is configured
     * with; a string that does not match makes parsing fail.
     */
    @Expose
    @SerializedName("order_first")
    private Date mOrderFirst;

    @Expose
    @SerializedName("order_last")
    private Date mOrderLast;

    @Expose
    @SerializedName("order_count")
    private Integer mOrderCount;

    /**
     * A Float, unlike the Integer discounts above, so fractional values are kept here only.
     */
    @Expose
    @SerializedName("discount_max")
    private Float mDiscountMax;


    public Integer getDiscountFirst() {
        return mDiscountFirst;
    }

    public Integer getDiscount() {
        return mDiscount;
    }

    public Integer getDiscountSpecial() {
        return mDiscountSpecial;
    }

    public Integer getDiscountSpecialType() {
        return mDiscountSpecialType;
    }

    public Integer getDiscountSpecialDays() {
        return mDiscountSpecialDays;
    }

    /**
     * Returns a boxed Boolean, which is null when the key is absent; using it directly in an if
     * would throw on unboxing.
     */
    public Boolean isDiscountSpecialRepeat() {
        return mDiscountSpecialRepeat;
    }

    public String getDiscountTerms() {
        return mDiscountTerms;
    }

    public Date getOrderFirst() {
        return mOrderFirst;
    }

    public Date getOrderLast() {
        return mOrderLast;
    }

    public Integer getOrderCount() {
        return mOrderCount;
    }

    public Float getDiscountMax() {
        return mDiscountMax;
    }

}
