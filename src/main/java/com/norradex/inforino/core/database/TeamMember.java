/*
 * Holds one team member record: its fields are marked for Gson with their JSON key names, and
 * TeamMemberDao stores them in the TEAM_MEMBER table. The DAO builds instances with the
 * nine-argument constructor when it reads rows, refreshes them through the setters and writes them
 * through the getters. getId is the DatabaseEntity key; while it is null the entity has no row
 * yet, and an insert assigns one. Every field is a boxed type, so any of them may be null, and the
 * DAO keeps a null as SQL NULL.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamMember implements DatabaseEntity {

    /**
     * Maps to the _id primary key column; after an insert the DAO writes the new row id here
     * through setId.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Id of a related address, stored as a plain INTEGER column with no foreign key constraint in
     * the table definition.
     */
    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("position")
    private String position;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("photo_url")
    private String photoUrl;

    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    public TeamMember() {
    }

    public TeamMember(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order 0 to 8 that TeamMemberDao.readEntity passes.
     */
    public TeamMember(Long id, Long addressId, String name, String position, String description, String phone, String email, String photoUrl, Integer sortOrder) {
        this.id = id;
        this.addressId = addressId;
        this.name = name;
        this.position = position;
        this.description = description;
        this.phone = phone;
        this.email = email;
        this.photoUrl = photoUrl;
        this.sortOrder = sortOrder;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
