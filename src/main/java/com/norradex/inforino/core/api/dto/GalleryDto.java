/*
 * Holds a gallery response from JSON: the list of albums and the list of photos, each null when
 * its key is absent.
 */
package com.norradex.inforino.core.api.dto;

import com.norradex.inforino.core.database.Album;
import com.norradex.inforino.core.database.AlbumPhoto;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryDto {
    @SerializedName("albums")
    private List<Album> mAlbums;

    @SerializedName("photos")
    private List<AlbumPhoto> mPhotos;

    public List<Album> getAlbums() {
        return mAlbums;
    }

    public List<AlbumPhoto> getPhotos() {
        return mPhotos;
    }
}
