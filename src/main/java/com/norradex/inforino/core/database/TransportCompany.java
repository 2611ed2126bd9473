/*
 * Holds one transport company record: its fields are marked for Gson by their JSON key names, and
 * TransportCompanyDao stores them in TRANSPORT_COMPANY, filling instances through the
 * four-argument constructor or the setters. Every field is boxed, so null means the value is
 * absent.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportCompany implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A Float that the DAO writes into a REAL column with bindDouble and reads back with getFloat,
     * so only float precision is kept.
     */
    @Expose
    @SerializedName("price")
    private Float price;

    @Expose
    @SerializedName("terms")
    private String terms;

    public TransportCompany() {
    }

    public TransportCompany(Long id) {
        this.id = id;
    }

    public TransportCompany(Long id, String name, Float price, String terms) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.terms = terms;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
