/*
 * Holds one schedule record: a wday_start/wday_end pair, an is_24h flag, opening and closing times
 * each split into an hour and a minute, an optional break with its own start and end hour and
 * minute, a row id and the id of the related address. Gson reads and writes the annotated fields
 * under their snake_case JSON keys. WorkScheduleDao maps every field, id and addressId included,
 * to and from one WORK_SCHEDULE row. All fields are boxed types, so a missing JSON key or a NULL
 * column stays null instead of becoming 0 or false.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkSchedule implements DatabaseEntity {

    private Long id;
    /**
     * Kept as a Long and stored in W_DAY_START; nothing in this class checks it against wDayEnd.
     */
    @SerializedName("wday_start")
    @Expose
    private Long wDayStart;
    @SerializedName("wday_end")
    @Expose
    private Long wDayEnd;

    /**
     * A null is24h is stored as SQL NULL by the DAO, while true and false are stored as 1 and 0.
     */
    @SerializedName("is_24h")
    @Expose
    private Boolean is24h;
    /**
     * Times are held as separate hour and minute Integers, and no range check is made here, so any
     * value passes unchanged to JSON and to the table.
     */
    @SerializedName("time_open_hour")
    @Expose
    private Integer timeOpenHour;
    @SerializedName("time_open_minute")
    @Expose
    private Integer timeOpenMinute;
    @SerializedName("time_close_hour")
    @Expose
    private Integer timeCloseHour;
    @SerializedName("time_close_minute")
    @Expose
    private Integer timeCloseMinute;

    /**
     * The four break time fields do not depend on hasBreak in this class; they are kept and stored
     * even when hasBreak is false or null.
     */
    @SerializedName("has_break")
    @Expose
    private Boolean hasBreak;
    @SerializedName("break_start_hour")
    @Expose
    private Integer breakStartHour;
    @SerializedName("break_start_minute")
    @Expose
    private Integer breakStartMinute;
    @SerializedName("break_end_hour")
    @Expose
    private Integer breakEndHour;
    @SerializedName("break_end_minute")
    @Expose
    private Integer breakEndMinute;

    /**
     * Has no Gson annotations, so it is set in code, not from JSON; it is stored in ADDRESS_ID,
     * the column WorkScheduleDao._queryAddress_Schedule filters on.
     */
    private Long addressId;


    /**
     * Leaves every field null; Gson can use this no-argument constructor when it builds instances
     * from JSON.
     */
    public WorkSchedule() {
    }

    public WorkSchedule(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order 0 to 13 that WorkScheduleDao.readEntity passes in,
     * so reordering parameters here must be mirrored there.
     */
    public WorkSchedule(Long id, Long wDayStart, Long wDayEnd, Boolean is24h,
                        Integer timeOpenHour, Integer timeOpenMinute, Integer timeCloseHour,
                        Integer timeCloseMinute, Boolean hasBreak, Integer breakStartHour,
                        Integer breakStartMinute, Integer breakEndHour, Integer breakEndMinute,
                        Long addressId) {
        this.id = id;
        this.wDayStart = wDayStart;
        this.wDayEnd = wDayEnd;
        this.is24h = is24h;
        this.timeOpenHour = timeOpenHour;
        this.timeOpenMinute = timeOpenMinute;
        this.timeCloseHour = timeCloseHour;
        this.timeCloseMinute = timeCloseMinute;
        this.hasBreak = hasBreak;
        this.breakStartHour = breakStartHour;
        this.breakStartMinute = breakStartMinute;
        this.breakEndHour = breakEndHour;
        this.breakEndMinute = breakEndMinute;
        this.addressId = addressId;
    }

    /**
     * Implements DatabaseEntity; WorkScheduleDao's getKey and hasKey read the primary key through
     * this getter.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWDayStart() {
        return wDayStart;
    }

    public void setWDayStart(Long wDayStart) {
        this.wDayStart = wDayStart;
    }

    public Long getWDayEnd() {
        return wDayEnd;
    }

    public void setWDayEnd(Long wDayEnd) {
        this.wDayEnd = wDayEnd;
    }

    public Boolean getIs24h() {
        return is24h;
    }

    public void setIs24h(Boolean is24h) {
        this.is24h = is24h;
    }

    public Integer getTimeOpenHour() {
        return timeOpenHour;
    }

    public void setTimeOpenHour(Integer timeOpenHour) {
        this.timeOpenHour = timeOpenHour;
    }

    public Integer getTimeOpenMinute() {
        return timeOpenMinute;
    }

    public void setTimeOpenMinute(Integer timeOpenMinute) {
        this.timeOpenMinute = timeOpenMinute;
    }

    public Integer getTimeCloseHour() {
        return timeCloseHour;
    }

    public void setTimeCloseHour(Integer timeCloseHour) {
        this.timeCloseHour = timeCloseHour;
    }

    public Integer getTimeCloseMinute() {
        return timeCloseMinute;
    }

    public void setTimeCloseMinute(Integer timeCloseMinute) {
        this.timeCloseMinute = timeCloseMinute;
    }

    public Boolean getHasBreak() {
        return hasBreak;
    }

    public void setHasBreak(Boolean hasBreak) {
        this.hasBreak = hasBreak;
    }

    public Integer getBreakStartHour() {
        return breakStartHour;
    }

    public void setBreakStartHour(Integer breakStartHour) {
        this.breakStartHour = breakStartHour;
    }

    public Integer getBreakStartMinute() {
        return breakStartMinute;
    }

    public void setBreakStartMinute(Integer breakStartMinute) {
        this.breakStartMinute = breakStartMinute;
    }

    public Integer getBreakEndHour() {
        return breakEndHour;
    }

    public void setBreakEndHour(Integer breakEndHour) {
        this.breakEndHour = breakEndHour;
    }

    public Integer getBreakEndMinute() {
        return breakEndMinute;
    }

    public void setBreakEndMinute(Integer breakEndMinute) {
        this.breakEndMinute = breakEndMinute;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

}
