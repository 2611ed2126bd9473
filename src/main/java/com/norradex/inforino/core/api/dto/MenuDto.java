/*
 * Groups a menu response from JSON into three lists: categories, types and items. Each list is
 * returned as parsed and is null when its key is missing.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuDto {
    private final static String TAG = MenuDto.class.getSimpleName();

    @SerializedName(value = "menu_categories")
    private List<MenuCategoryDto> mMenuCategories;

    @SerializedName(value = "menu_types")
    private List<MenuTypeDto> mMenuTypes;

    @SerializedName(value = "menu")
    private List<MenuItemDto> mMenu;

    public List<MenuCategoryDto> getMenuCategories() {
        return mMenuCategories;
    }

    public List<MenuTypeDto> getMenuTypes() {
        return mMenuTypes;
    }

    public List<MenuItemDto> getMenu() {
        return mMenu;
    }
}
