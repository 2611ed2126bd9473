/*
 * Holds one notification both as a Gson-deserialized object and as a row handled by
 * NotificationDao. @SerializedName maps the JSON keys id, address_id, date, message, action and
 * argument onto the fields. The read flag has no Gson annotations, so its value is set locally,
 * and as a primitive boolean it can never be null, unlike every other field.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("date")
    private java.util.Date date;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("argument")
    private String argument;

    private boolean read;

    public Notification() {
    }

    public Notification(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order NotificationDao reads, so readEntity can pass cursor
     * values straight through.
     */
    public Notification(Long id, Long addressId, java.util.Date date, String message, String action, String argument, boolean read) {
        this.id = id;
        this.addressId = addressId;
        this.date = date;
        this.message = message;
        this.action = action;
        this.argument = argument;
        this.read = read;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
