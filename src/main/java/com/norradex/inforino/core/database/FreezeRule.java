/*
 * Holds one freeze rule row: an id, an address id, a day range given by daysMinimum and
 * daysMaximum, and a conditions string. Gson reads and writes the fields under the snake_case keys
 * in @SerializedName, and FreezeRuleDao maps the same fields to columns of FREEZE_RULE. Every
 * field is boxed, so a missing JSON key or a NULL column stays null rather than becoming zero.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field may be null, and nothing here checks that daysMinimum is at most daysMaximum.
 */
public class FreezeRule implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("days_minimum")
    private Integer daysMinimum;

    @Expose
    @SerializedName("days_maximum")
    private Integer daysMaximum;

    @Expose
    @SerializedName("conditions")
    private String conditions;

    public FreezeRule() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public FreezeRule(Long id) {
        this.id = id;
    }

    public FreezeRule(Long id, Long addressId, Integer daysMinimum, Integer daysMaximum, String conditions) {
        this.id = id;
        this.addressId = addressId;
        this.daysMinimum = daysMinimum;
        this.daysMaximum = daysMaximum;
        this.conditions = conditions;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Integer getDaysMinimum() {
        return daysMinimum;
    }

    public void setDaysMinimum(Integer daysMinimum) {
        this.daysMinimum = daysMinimum;
    }

    public Integer getDaysMaximum() {
        return daysMaximum;
    }

    public void setDaysMaximum(Integer daysMaximum) {
        this.daysMaximum = daysMaximum;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }
}
