/*
 * Holds one ORDER_TERMS row and also serves as a Gson model. @Expose marks the fields included
 * when Gson is built to require that annotation, and @SerializedName maps snake_case keys such as
 * order_type_id onto the camelCase fields. OrderTermsDao fills it through the four-argument
 * constructor and the setters.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTerms implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("order_type_id")
    private Long orderTypeId;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("terms")
    private String terms;

    public OrderTerms() {
    }

    public OrderTerms(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the ORDER_TERMS column order read by OrderTermsDao.readEntity.
     */
    public OrderTerms(Long id, Long orderTypeId, Long addressId, String terms) {
        this.id = id;
        this.orderTypeId = orderTypeId;
        this.addressId = addressId;
        this.terms = terms;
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

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
