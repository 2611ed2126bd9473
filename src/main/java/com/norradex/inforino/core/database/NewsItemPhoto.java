/*
 * Plain value holder for one NEWS_ITEM_PHOTO row, read and written by NewsItemPhotoDao through its
 * three-argument constructor and setters. Every field is a nullable reference, so an id left null
 * lets the DAO insert the photo and store the assigned row id back.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class NewsItemPhoto implements DatabaseEntity {

    private Long id;

    private Long newsId;

    private String imageUrl;

    public NewsItemPhoto() {
    }

    public NewsItemPhoto(Long id) {
        this.id = id;
    }

    public NewsItemPhoto(Long id, Long newsId, String imageUrl) {
        this.id = id;
        this.newsId = newsId;
        this.imageUrl = imageUrl;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
