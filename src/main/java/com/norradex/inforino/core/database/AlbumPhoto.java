/*
 * Plain data holder for one photo linked to an album by albumId. Gson fills it from the JSON keys
 * id, album_id and url, and AlbumPhotoDao stores it in the ALBUM_PHOTO table; getId satisfies the
 * DatabaseEntity contract.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumPhoto implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("album_id")
    private Long albumId;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The no-argument constructor lets an empty instance be created before its fields are set one
     * by one.
     */
    public AlbumPhoto() {
    }

    public AlbumPhoto(Long id) {
        this.id = id;
    }

    public AlbumPhoto(Long id, Long albumId, String url) {
        this.id = id;
        this.albumId = albumId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
