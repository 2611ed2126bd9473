/*
 * Holds one offer record that is both read from JSON through Gson, using the @SerializedName key
 * on each exposed field, and stored as a row by OfferDao, which reads and writes every field
 * through the getters, setters and the full constructor. Every field is a wrapper type, so null
 * stands for an absent value and is stored as SQL NULL rather than as zero or false. isEnded is
 * the only method with logic; it compares endDate against the current time.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("terms")
    private String terms;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * beginDate and endDate are whole numbers, while beginTime and endTime are kept as text;
     * isEnded looks only at endDate.
     */
    @Expose
    @SerializedName("begin_date")
    private Long beginDate;

    @Expose
    @SerializedName("end_date")
    private Long endDate;

    @Expose
    @SerializedName("begin_time")
    private String beginTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("days")
    private String days;

    @Expose
    @SerializedName("all_week")
    private Boolean allWeek;

    @Expose
    @SerializedName("hide_start")
    private Boolean hideStart;

    @Expose
    @SerializedName("hide_end")
    private Boolean hideEnd;

    @Expose
    @SerializedName("blocked")
    private Boolean blocked;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    private Boolean isRead;

    /**
     * Leaves every field null, including id, so a row saved from such an instance gets its key
     * assigned by the database.
     */
    public Offer() {
    }

    public Offer(Long id) {
        this.id = id;
    }

    /**
     * OfferDao.readEntity calls this constructor with cursor columns 0 to 17 in exactly this
     * parameter order, so adding or reordering a parameter must be matched there.
     */
    public Offer(Long id, Long addressId, String title, String description, String imageUrl, String terms, String phone, Long beginDate, Long endDate, String beginTime, String endTime, String days, Boolean allWeek, Boolean hideStart, Boolean hideEnd, Boolean blocked, Boolean deleted, Boolean isRead) {
        this.id = id;
        this.addressId = addressId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.terms = terms;
        this.phone = phone;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.days = days;
        this.allWeek = allWeek;
        this.hideStart = hideStart;
        this.hideEnd = hideEnd;
        this.blocked = blocked;
        this.deleted = deleted;
        this.isRead = isRead;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Boolean getAllWeek() {
        return allWeek;
    }

    public void setAllWeek(Boolean allWeek) {
        this.allWeek = allWeek;
    }

    public Boolean getHideStart() {
        return hideStart;
    }

    public void setHideStart(Boolean hideStart) {
        this.hideStart = hideStart;
    }

    public Boolean getHideEnd() {
        return hideEnd;
    }

    public void setHideEnd(Boolean hideEnd) {
        this.hideEnd = hideEnd;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    /** True once endDate (unix seconds) lies in the past, as OfferListFragment splits the lists. */
    public boolean isEnded() {
        // A null endDate makes the offer count as not ended. Otherwise the offer is ended only
        // when endDate is strictly less than what Utils.dateToUnixTime returns for now, so an
        // endDate equal to that value is not yet ended.
        return endDate != null && endDate < Utils.dateToUnixTime(new java.util.Date());
    }
}
