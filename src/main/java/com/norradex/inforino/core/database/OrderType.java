/*
 * Holds one ORDER_TYPE row and also maps from JSON through Gson, where @SerializedName turns keys
 * such as minimum_order into camelCase fields. OrderTypeDao fills it through the four-argument
 * constructor and the setters.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderType implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("alias")
    private String alias;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * A nullable Float stored in a REAL column; it stays null when the JSON key or the column
     * value is absent.
     */
    @Expose
    @SerializedName("minimum_order")
    private Float minimumOrder;

    public OrderType() {
    }

    public OrderType(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the ORDER_TYPE columns read by OrderTypeDao.readEntity.
     */
    public OrderType(Long id, String alias, String title, Float minimumOrder) {
        this.id = id;
        this.alias = alias;
        this.title = title;
        this.minimumOrder = minimumOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Float getMinimumOrder() {
        return minimumOrder;
    }

    public void setMinimumOrder(Float minimumOrder) {
        this.minimumOrder = minimumOrder;
    }
}
