/*
 * Holds one row of the MENU_ITEM_PRICE table: a key, the owning menu item id and a Float price,
 * each nullable so SQL NULL maps to Java null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class MenuItemPrice implements DatabaseEntity {

    private Long id;

    private Long menuItemId;

    private Float price;

    public MenuItemPrice() {
    }

    public MenuItemPrice(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that the DAO's readEntity passes in.
     */
    public MenuItemPrice(Long id, Long menuItemId, Float price) {
        this.id = id;
        this.menuItemId = menuItemId;
        this.price = price;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
