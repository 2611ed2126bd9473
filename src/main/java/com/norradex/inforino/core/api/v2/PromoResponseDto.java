package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of account/promo: whether the code is valid, whether the user already has orders, and
 * the discount for a first order.
 */
public class PromoResponseDto {

    /**
     * The two booleans are primitives and read as false when their keys are missing. The discount
     * is a boxed Float that stays null in that case.
     */
    @Expose
    @SerializedName("valid")
    private boolean mValid;

    @Expose
    @SerializedName("has_orders")
    private boolean mHasOrders;

    @Expose
    @SerializedName("discount")
    private Float mDiscount;

    public boolean isValid() {
        return mValid;
    }

    public boolean hasOrders() {
        return mHasOrders;
    }

    /**
     * Unboxing a null result into a float throws NullPointerException, so check for null first.
     */
    public Float getDiscount() {
        return mDiscount;
    }
}
