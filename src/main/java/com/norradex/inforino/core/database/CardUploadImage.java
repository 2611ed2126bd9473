/*
 * Data holder for one image of a card upload: its own key, the owning card's id and a photo URL
 * string. CardUploadImageDao stores it in CARD_UPLOAD_IMAGE, and CardUpload.getImages collects
 * every row whose cardUploadId equals the card's id.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class CardUploadImage implements DatabaseEntity {

    private Long id;

    private Long cardUploadId;

    private String photoUrl;

    public CardUploadImage() {
    }

    public CardUploadImage(Long id) {
        this.id = id;
    }

    public CardUploadImage(Long id, Long cardUploadId, String photoUrl) {
        this.id = id;
        this.cardUploadId = cardUploadId;
        this.photoUrl = photoUrl;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCardUploadId() {
        return cardUploadId;
    }

    public void setCardUploadId(Long cardUploadId) {
        this.cardUploadId = cardUploadId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
