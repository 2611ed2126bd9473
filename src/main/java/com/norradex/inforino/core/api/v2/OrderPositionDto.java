/*
 * Builds one order line for Gson from a PurchasableHelper and a quantity; the constructor reads
 * the type, id, title, article, uuid and price from the helper once.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.google.gson.annotations.SerializedName;

public class OrderPositionDto {

    @SerializedName("position_type_id")
    private Integer mTypeId;

    @SerializedName("position_id")
    private Long mPositionId;
    @SerializedName("name")
    private String mName;
    @SerializedName("article")
    private String mArticle;
    @SerializedName("price")
    public Float Price;
    @SerializedName("quantity")
    private Integer mQuantity;
    @SerializedName("code")
    private String mCode;

    public OrderPositionDto(PurchasableHelper purchasableHelper, int quantity, BaseCheckoutFragment.OrderTypeEnum orderType) {
        mTypeId = purchasableHelper.getType();
        mPositionId = purchasableHelper.getId();
        mName = purchasableHelper.getTitle();
        mArticle = purchasableHelper.getArticle();
        // Price is the only value read for the given order type, and it goes out under "price".
        Price = purchasableHelper.getPrice(orderType);
        mQuantity = quantity;
        // The helper's uuid is sent under the key "code".
        mCode = purchasableHelper.getUuid();
    }
}
