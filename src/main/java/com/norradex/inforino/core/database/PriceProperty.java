/*
 * Plain property definition with an id, a title and a nullable hidden flag, read from JSON by Gson
 * and stored by PricePropertyDao; PriceProductProperty points at it by propertyId.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceProperty implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The hidden flag is boxed, so it has three states; null is kept as NULL in the table rather
     * than being turned into false.
     */
    @Expose
    @SerializedName("hidden")
    private Boolean hidden;

    public PriceProperty() {
    }

    public PriceProperty(Long id) {
        this.id = id;
    }

    public PriceProperty(Long id, String title, Boolean hidden) {
        this.id = id;
        this.title = title;
        this.hidden = hidden;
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

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }
}
