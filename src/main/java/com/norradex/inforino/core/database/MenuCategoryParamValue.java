/*
 * Holds one MENU_CATEGORY_PARAM_VALUE row as a plain object. Gson reads and writes it under the
 * snake_case keys below, and MenuCategoryParamValueDao binds and reads it column by column. Every
 * field is a nullable wrapper, so a missing JSON key and a NULL column both come through as null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * getId satisfies DatabaseEntity and is also the SQLite row key; leaving it null before an insert
 * lets the DAO assign the row id.
 */
public class MenuCategoryParamValue implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("param_id")
    private Long paramId;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("is_default")
    private Boolean isDefault;

    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    public MenuCategoryParamValue() {
    }

    public MenuCategoryParamValue(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order the DAO reads, id first and sortOrder last.
     */
    public MenuCategoryParamValue(Long id, Long paramId, Long addressId, String title, Boolean isDefault, Integer sortOrder) {
        this.id = id;
        this.paramId = paramId;
        this.addressId = addressId;
        this.title = title;
        this.isDefault = isDefault;
        this.sortOrder = sortOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParamId() {
        return paramId;
    }

    public void setParamId(Long paramId) {
        this.paramId = paramId;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
