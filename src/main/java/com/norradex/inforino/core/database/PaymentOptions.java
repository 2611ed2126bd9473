/*
 * A data holder for the cash, card and online payment flags tied to one order type id, read from
 * JSON under the names given in @SerializedName and stored in the PAYMENT_OPTIONS table by
 * PaymentOptionsDao. Every field is a boxed type, so null stays distinct from false or zero: the
 * DAO leaves a null unbound, which stores SQL NULL, and reads NULL back as null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOptions implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("order_type_id")
    private Long orderTypeId;

    @Expose
    @SerializedName("payment_cash")
    private Boolean paymentCash;

    @Expose
    @SerializedName("payment_card")
    private Boolean paymentCard;

    @Expose
    @SerializedName("payment_online")
    private Boolean paymentOnline;

    public PaymentOptions() {
    }

    public PaymentOptions(Long id) {
        this.id = id;
    }

    public PaymentOptions(Long id, Long orderTypeId, Boolean paymentCash, Boolean paymentCard, Boolean paymentOnline) {
        this.id = id;
        this.orderTypeId = orderTypeId;
        this.paymentCash = paymentCash;
        this.paymentCard = paymentCard;
        this.paymentOnline = paymentOnline;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(Long orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public Boolean getPaymentCash() {
        return paymentCash;
    }

    public void setPaymentCash(Boolean paymentCash) {
        this.paymentCash = paymentCash;
    }

    public Boolean getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(Boolean paymentCard) {
        this.paymentCard = paymentCard;
    }

    public Boolean getPaymentOnline() {
        return paymentOnline;
    }

    public void setPaymentOnline(Boolean paymentOnline) {
        this.paymentOnline = paymentOnline;
    }
}
