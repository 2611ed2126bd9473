/*
 * Holds one correspondent's name, address and contact details as nullable strings with a Long key.
 * Gson fills it from JSON: each field's @SerializedName gives its JSON key. CorrespondentDao fills
 * it from CORRESPONDENT rows through the full constructor and the setters, and writes the id back
 * after an insert. getId comes from DatabaseEntity and lets shared code read the key without
 * knowing the type.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Correspondent implements DatabaseEntity {

    /**
     * The key for both JSON and the database. It is null until it is set from JSON or assigned by
     * the DAO after an insert.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("agent_name")
    private String agentName;

    /**
     * Address field names keep their underscores, to match their JSON keys and the DAO's column
     * names.
     */
    @Expose
    @SerializedName("address_line_1")
    private String address_line_1;

    @Expose
    @SerializedName("address_line_2")
    private String address_line_2;

    @Expose
    @SerializedName("address_line_3")
    private String address_line_3;

    @Expose
    @SerializedName("address_zip")
    private String address_zip;

    @Expose
    @SerializedName("address_city")
    private String address_city;

    @Expose
    @SerializedName("address_country")
    private String address_country;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * JSON key "phone_ah", stored in the PHONE_AH column.
     */
    @Expose
    @SerializedName("phone_ah")
    private String phoneAH;

    @Expose
    @SerializedName("fax")
    private String fax;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("website")
    private String website;

    /**
     * Creates an empty object with every field null, to be filled in through the setters.
     */
    public Correspondent() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public Correspondent(Long id) {
        this.id = id;
    }

    /**
     * CorrespondentDao.readEntity calls this constructor in column order, passing only strings
     * after the id. Reordering these parameters would silently put values into the wrong fields.
     */
    public Correspondent(Long id, String agentName, String address_line_1, String address_line_2, String address_line_3, String address_zip, String address_city, String address_country, String phone, String phoneAH, String fax, String email, String website) {
        this.id = id;
        this.agentName = agentName;
        this.address_line_1 = address_line_1;
        this.address_line_2 = address_line_2;
        this.address_line_3 = address_line_3;
        this.address_zip = address_zip;
        this.address_city = address_city;
        this.address_country = address_country;
        this.phone = phone;
        this.phoneAH = phoneAH;
        this.fax = fax;
        this.email = email;
        this.website = website;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAddress_line_1() {
        return address_line_1;
    }

    public void setAddress_line_1(String address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public String getAddress_line_3() {
        return address_line_3;
    }

    public void setAddress_line_3(String address_line_3) {
        this.address_line_3 = address_line_3;
    }

    public String getAddress_zip() {
        return address_zip;
    }

    public void setAddress_zip(String address_zip) {
        this.address_zip = address_zip;
    }

    public String getAddress_city() {
        return address_city;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public String getAddress_country() {
        return address_country;
    }

    public void setAddress_country(String address_country) {
        this.address_country = address_country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneAH() {
        return phoneAH;
    }

    public void setPhoneAH(String phoneAH) {
        this.phoneAH = phoneAH;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
