package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.OrderAddress;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDto {

    @SerializedName("data_order_raw")
    private List<OrderPositionDto> mOrderPositions;

    @SerializedName("address_id")
    private Long mAddressId;

    @SerializedName("type_id")
    private Long mTypeId;

    @SerializedName("date")
    private Date mDate;

    /**
     * Primitive float: always written, as 0.0 when never set, unlike the boxed total, which is
     * left out of the JSON while it is null.
     */
    @SerializedName("subtotal")
    public float Subtotal;

    /**
     * Written under key "total". The setter is setTotal, not a name built on "PriceTotal".
     */
    @SerializedName("total")
    private Float mPriceTotal;

    @SerializedName("delivery_price")
    private Float mPriceDelivery;

    @SerializedName("discount")
    public Float Discount;

    @SerializedName("data_user_raw")
    private OrderUserDto mUser;

    /**
     * Holds the full address object next to address_id; the two are set separately, and nothing
     * keeps them in step.
     */
    @SerializedName("data_address_raw")
    private OrderAddress mAddress;

    /**
     * Keys are OrderAdditional key strings, such as "promo_code", not enum constant names.
     */
    @SerializedName("data_additional_raw")
    private Map<String, Object> mOrderAdditional;

    @SerializedName("payform")
    private String mPaymentMethodId;

    /**
     * Primitive float, so 0.0 goes out when no bonus pay is set.
     */
    @SerializedName("paid_with_bonuses")
    private float mBonusPay;


    /**
     * The list and map start empty, so addPosition and setAdditional never meet a null collection.
     */
    public OrderDto() {
        mOrderPositions = new ArrayList<>();
        mOrderAdditional = new HashMap<>();
    }

    /**
     * @param id ID of OrderAddress
     */
    public void setAddressId(Long id) {
        this.mAddressId = id;
    }

    /**
     * @param type ID of OrderType
     */
    public void setTypeId(Long type) {
        this.mTypeId = type;
    }

    /**
     * @param date Date for OrderType
     */
    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * @param total Total price for order
     */
    public void setTotal(Float total) {
        this.mPriceTotal = total;
    }

    /**
     * @param price Price for delivery
     */
    public void setDeliveryPrice(Float price) {
        this.mPriceDelivery = price;
    }

    /**
     * @param user OrderUser
     */
    public void setUser(OrderUserDto user) {
        this.mUser = user;
    }

    /**
     * @param address OrderAddress
     */
    public void setAddress(OrderAddress address) {
        this.mAddress = address;
    }

    /**
     * @param dto OrderPosition
     */
    public void addPosition(OrderPositionDto dto) {
        mOrderPositions.add(dto);
    }

    /**
     * @param type Type of additional
     * @param obj  Value
     */
    public void setAdditional(OrderAdditional type, Object obj) {
        // Map key is type.toString(), the JSON key held by the enum. Setting the same type again
        // replaces the earlier value.
        mOrderAdditional.put(type.toString(), obj);
    }

    /**
     * @param paymentMethodId id of the payment method
     */
    public void setPaymentMethodId(String paymentMethodId) {
        mPaymentMethodId = paymentMethodId;
    }

    /**
     * @param bonusPay amount of bonus, that user wish to pay with
     */
    public void setBonusPay(float bonusPay) {
        mBonusPay = bonusPay;
    }


    /**
     * Possible additonals
     */
    public enum OrderAdditional {
        Comment("comment"),
        NeedUnload("need_unload"),
        NumberOfPersons("persons"),
        CarPlate("auto"),
        ArrivalTime("arrival_time"),
        TC("tc"),
        Recipient("recipient"),
        PromoCode("promo_code"),
        Region("region");

        private String mKey;

        OrderAdditional(String key) {
            mKey = key;
        }

        /**
         * Returns the wire key, not the constant name; setAdditional depends on this.
         */
        @Override
        public String toString() {
            return mKey;
        }
    }

}
