/*
 * Holds one FARMER_PHOTO row: its key, the owning farmer's key and a photo URL. Gson fills id and
 * url from JSON, and FarmerPhotoDao stores the row and finds it per farmer.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FarmerPhoto implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    private Long farmerId;

    @Expose
    @SerializedName("url")
    private String url;

    public FarmerPhoto() {
    }

    public FarmerPhoto(Long id) {
        this.id = id;
    }

    public FarmerPhoto(Long id, Long farmerId, String url) {
        this.id = id;
        this.farmerId = farmerId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(Long farmerId) {
        this.farmerId = farmerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
