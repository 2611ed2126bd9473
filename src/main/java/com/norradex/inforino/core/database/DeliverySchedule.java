/*
 * Holds one delivery time window for an address: a weekday plus a start and an end hour and
 * minute, each a boxed value that stays null when absent. The fields carry Gson @Expose marks
 * under the snake_case keys given by @SerializedName. DeliveryScheduleDao maps the same fields to
 * SQLite columns, so the full constructor's parameter order must match the column order that
 * DeliveryScheduleDao.readEntity passes positionally.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverySchedule implements DatabaseEntity {

    /**
     * Primary key, null until the entity is inserted, when
     * DeliveryScheduleDao.updateKeyAfterInsert writes the assigned SQLite row id back through
     * setId.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    /**
     * Kept as a Long, unlike the Integer time fields; the code places no range on the value.
     */
    @Expose
    @SerializedName("weekday")
    private Long weekday;

    /**
     * Start and end are split into hour and minute fields; nothing here checks clock ranges or
     * that the end comes after the start.
     */
    @Expose
    @SerializedName("start_hour")
    private Integer startHour;

    @Expose
    @SerializedName("start_minute")
    private Integer startMinute;

    @Expose
    @SerializedName("end_hour")
    private Integer endHour;

    @Expose
    @SerializedName("end_minute")
    private Integer endMinute;

    public DeliverySchedule() {
    }

    public DeliverySchedule(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the DAO's column order 0 to 6, because readEntity builds entities by
     * calling this constructor positionally.
     */
    public DeliverySchedule(Long id, Long addressId, Long weekday, Integer startHour, Integer startMinute, Integer endHour, Integer endMinute) {
        this.id = id;
        this.addressId = addressId;
        this.weekday = weekday;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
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

    public Long getWeekday() {
        return weekday;
    }

    public void setWeekday(Long weekday) {
        this.weekday = weekday;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public Integer getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }
}
