/*
 * Holds a discount card lookup result that Gson reads from JSON: the card number, whether it is
 * valid, a purchases sum and a personal discount.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

public class DiscountCardResponseDto {

    @SerializedName("number")
    private String mNumber;

    @SerializedName("valid")
    private boolean mValid;

    /**
     * Boxed Floats stay null when the JSON omits the key, so callers must check before unboxing.
     */
    @SerializedName("sum")
    private Float mPurchasesSum;

    @SerializedName("personal_discount")
    private Float mPersonalDiscount;

    public boolean isValid() {
        return mValid;
    }

    public String getNumber() {
        return mNumber;
    }

    public Float getPurchasesSum() {
        return mPurchasesSum;
    }

    public Float getPersonalDiscount() {
        return mPersonalDiscount;
    }

}
