/*
 * Holds one news record with a date, image and video links, and a title and text in several
 * languages, filled by Gson from the fields named by @SerializedName. getTitle and getText return
 * the variant for the app's current language and fall back to the base field when that variant is
 * empty. The plain getters and setters read and write single fields with no checks.
 */
package com.norradex.inforino.core.database;

import android.text.TextUtils;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.LocaleHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NewsItem implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("title_ru")
    private String title_ru;

    @Expose
    @SerializedName("title_en")
    private String title_en;

    @Expose
    @SerializedName("title_uk")
    private String title_uk;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("text_ru")
    private String text_ru;

    @Expose
    @SerializedName("text_en")
    private String text_en;

    @Expose
    @SerializedName("text_uk")
    private String text_uk;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("video_url")
    private String videoUrl;

    private Boolean isRead;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    /**
     * Sets every field, including isRead, which JSON does not carry.
     */
    public NewsItem(Long id, Long addressId, Date date, String title, String title_ru, String title_en, String title_uk, String text, String text_ru,
                    String text_en, String text_uk, String imageUrl, String videoUrl, Boolean isRead, Boolean deleted) {
        this.id = id;
        this.addressId = addressId;
        this.date = date;
        this.title = title;
        this.title_ru = title_ru;
        this.title_en = title_en;
        this.title_uk = title_uk;
        this.text = text;
        this.text_ru = text_ru;
        this.text_en = text_en;
        this.text_uk = text_uk;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.isRead = isRead;
        this.deleted = deleted;
    }

    public NewsItem() {
    }

    public NewsItem(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        // Chooses title_ru, title_en or title_uk from LocaleHelper's language; any other language
        // leaves res null. An empty or null choice falls back to title, so with language uk and
        // title_uk null, the base title is returned.
        String res = null;
        String lang = LocaleHelper.getLanguage(Core.getInstance());
        switch (lang) {
            case "ru":
                res = title_ru;
                break;
            case "en":
                res = title_en;
                break;
            case "uk":
                res = title_uk;
                break;
        }

        if (TextUtils.isEmpty(res)) {
            res = title;
        }

        return res;
    }

    /**
     * Writes only the base title, so getTitle shows the change only when the current language's
     * variant is empty.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        // Uses the same language choice and fallback as getTitle, over text_ru, text_en, text_uk
        // and text.
        String res = null;
        String lang = LocaleHelper.getLanguage(Core.getInstance());
        switch (lang) {
            case "ru":
                res = text_ru;
                break;
            case "en":
                res = text_en;
                break;
            case "uk":
                res = text_uk;
                break;
        }

        if (TextUtils.isEmpty(res)) {
            res = text;
        }

        return res;
    }

    /**
     * Writes only the base text, which getText returns only when the current language's variant is
     * empty.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The per-language accessors below return the stored variant as is, with no fallback to the
     * base field.
     */
    public String getTitle_ru() {
        return this.title_ru;
    }

    public void setTitle_ru(String title_ru) {
        this.title_ru = title_ru;
    }

    public String getTitle_en() {
        return this.title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_uk() {
        return this.title_uk;
    }

    public void setTitle_uk(String title_uk) {
        this.title_uk = title_uk;
    }

    public String getText_ru() {
        return this.text_ru;
    }

    public void setText_ru(String text_ru) {
        this.text_ru = text_ru;
    }

    public String getText_en() {
        return this.text_en;
    }

    public void setText_en(String text_en) {
        this.text_en = text_en;
    }

    public String getText_uk() {
        return this.text_uk;
    }

    public void setText_uk(String text_uk) {
        this.text_uk = text_uk;
    }
}
