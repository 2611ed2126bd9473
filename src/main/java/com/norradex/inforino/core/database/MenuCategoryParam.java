/*
 * Holds one parameter entry of a menu category: its own id, the owning category's id, a title and
 * a sort order. Gson maps the fields to the snake_case keys in @SerializedName, and
 * MenuCategoryParamDao maps them to MENU_CATEGORY_PARAM columns. Every field is boxed and may be
 * null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuCategoryParam implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("category_id")
    private Long categoryId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    public MenuCategoryParam() {
    }

    public MenuCategoryParam(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order that MenuCategoryParamDao.readEntity reads.
     */
    public MenuCategoryParam(Long id, Long categoryId, String title, Integer sortOrder) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.sortOrder = sortOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
