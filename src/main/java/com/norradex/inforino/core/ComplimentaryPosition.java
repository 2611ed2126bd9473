/*
 * Entity for one complimentary position, mapped from JSON through Gson and to the
 * COMPLIMENTARY_POSITION table through ComplimentaryPositionDao, which builds objects with the
 * all-fields constructor or fills them through the setters. Its one piece of logic,
 * isAvailableNow, decides from the timeStart and timeEnd strings whether the position can be
 * offered at the current time.
 */
package com.norradex.inforino.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * getId fulfils the DatabaseEntity contract, and the DAO also uses it as the row key.
 */
public class ComplimentaryPosition implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * Price and minimum are boxed so that a missing value stays null and is stored as NULL rather
     * than 0.
     */
    @Expose
    @SerializedName("price")
    private Float price;

    @Expose
    @SerializedName("minimum")
    private Float minimum;

    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    /**
     * Both window bounds are kept as unparsed strings and handed as they are to
     * Utils.nowIsBetween, so their format is whatever that method accepts.
     */
    @Expose
    @SerializedName("time_start")
    private String timeStart;

    @Expose
    @SerializedName("time_end")
    private String timeEnd;

    public ComplimentaryPosition() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public ComplimentaryPosition(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the table's column order, which ComplimentaryPositionDao.readEntity
     * relies on when it builds an entity from a row.
     */
    public ComplimentaryPosition(Long id, String title, String subtitle, String icon, Float price, Float minimum, Integer sortOrder, String timeStart, String timeEnd) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.price = price;
        this.minimum = minimum;
        this.sortOrder = sortOrder;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getMinimum() {
        return minimum;
    }

    public void setMinimum(Float minimum) {
        this.minimum = minimum;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    /**
     * True when the current time lies inside the timeStart..timeEnd window (Utils.nowIsBetween); a
     * position without a window is always available.
     */
    public boolean isAvailableNow() {
        // The window counts as missing if either bound is null or empty, so Utils.nowIsBetween is
        // reached only when both bounds are set.
        return TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd) || Utils.nowIsBetween(timeStart, timeEnd);
    }
}
