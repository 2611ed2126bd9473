/*
 * Data holder for one appointment: its key, a linked address id, a date and an integer start time.
 * Gson fills it from the JSON keys id, address_id, date and start_time, and AppointmentDao stores
 * it in the APPOINTMENT table, where the date becomes an INTEGER of milliseconds.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appointment implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("date")
    private java.util.Date date;

    /**
     * Stored as a plain INTEGER and read back with getInt, so only values within int range
     * round-trip.
     */
    @Expose
    @SerializedName("start_time")
    private Integer startTime;

    public Appointment() {
    }

    public Appointment(Long id) {
        this.id = id;
    }

    public Appointment(Long id, Long addressId, java.util.Date date, Integer startTime) {
        this.id = id;
        this.addressId = addressId;
        this.date = date;
        this.startTime = startTime;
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

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }
}
