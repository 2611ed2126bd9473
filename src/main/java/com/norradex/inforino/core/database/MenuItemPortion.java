/*
 * Holds one row of the MENU_ITEM_PORTION table as a plain bean: a key, the id of the menu item it
 * belongs to and an integer portion, all nullable wrappers so SQL NULL survives the round trip
 * through its DAO.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class MenuItemPortion implements DatabaseEntity {

    private Long id;

    private Long menuItemId;

    private Integer portion;

    public MenuItemPortion() {
    }

    /**
     * Sets only the key and leaves the other fields null.
     */
    public MenuItemPortion(Long id) {
        this.id = id;
    }

    public MenuItemPortion(Long id, Long menuItemId, Integer portion) {
        this.id = id;
        this.menuItemId = menuItemId;
        this.portion = portion;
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

    public Integer getPortion() {
        return portion;
    }

    public void setPortion(Integer portion) {
        this.portion = portion;
    }
}
