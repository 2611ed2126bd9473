/*
 * Holds one video record: its fields are marked for Gson by their JSON key names, and VideoDao
 * stores them in the VIDEO table. The DAO builds instances with the six-argument constructor and
 * writes them back through the getters. Every field is an object type, so any of them may be null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * VideoDao stores this as Date.getTime() milliseconds and rebuilds it with new Date, so
     * reading a row returns an equal but separate Date object.
     */
    @Expose
    @SerializedName("date")
    private java.util.Date date;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("link")
    private String link;

    public Video() {
    }

    public Video(Long id) {
        this.id = id;
    }

    public Video(Long id, Long addressId, String title, java.util.Date date, String imageUrl, String link) {
        this.id = id;
        this.addressId = addressId;
        this.title = title;
        this.date = date;
        this.imageUrl = imageUrl;
        this.link = link;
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

    /**
     * Returns the stored Date itself, so changing the returned object changes this entity.
     */
    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
