package com.norradex.inforino.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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

    @Expose
    @SerializedName("price")
    private Float price;

    @Expose
    @SerializedName("minimum")
    private Float minimum;

    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    @Expose
    @SerializedName("time_start")
    private String timeStart;

    @Expose
    @SerializedName("time_end")
    private String timeEnd;

    public ComplimentaryPosition() {
    }

    public ComplimentaryPosition(Long id) {
        this.id = id;
    }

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
     * True when the current time lies inside today's timeStart..timeEnd window (both ends
     * inclusive, "k:m:s" as in the timed delivery prices); a position without a window is always
     * available.
     */
    public boolean isAvailableNow() {
        if (TextUtils.isEmpty(timeStart) || TextUtils.isEmpty(timeEnd)) {
            return true;
        }
        java.util.Date now = new java.util.Date();
        String datePart = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(now);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd k:m:s", Locale.getDefault());
        try {
            java.util.Date start = timeFormat.parse(datePart + timeStart);
            java.util.Date end = timeFormat.parse(datePart + timeEnd);
            return !now.before(start) && !now.after(end);
        } catch (ParseException e) {
            return false;
        }
    }
}
