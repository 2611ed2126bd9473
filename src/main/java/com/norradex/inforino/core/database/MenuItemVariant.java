/*
 * Holds one menu item variant, filled either from JSON through Gson, whose keys such as
 * "position_id" differ from the field names, or from a MENU_ITEM_VARIANT row through its DAO.
 * Every field is a nullable wrapper, so a key missing from the JSON or a NULL column stays null
 * rather than becoming 0.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItemVariant implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("position_id")
    private Long positionId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("price")
    private Float price;

    public MenuItemVariant() {
    }

    public MenuItemVariant(Long id) {
        this.id = id;
    }

    public MenuItemVariant(Long id, Long positionId, String title, Float price) {
        this.id = id;
        this.positionId = positionId;
        this.title = title;
        this.price = price;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
