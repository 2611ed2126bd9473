/*
 * Holds one ship record as ten nullable fields: an id and nine strings. Gson maps the record to
 * and from JSON under the keys named in @SerializedName, and ShipDao maps it to and from the SHIP
 * table. Values reach the fields only through the setters or the full constructor, and nothing is
 * validated or derived, so gt, built, inception and expiry are kept exactly as the text they
 * arrived as.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ship implements DatabaseEntity {

    /**
     * A null id means the record has no row yet; ShipDao then leaves the _id parameter unbound and
     * afterwards writes the row id SQLite assigned back through setId.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("vessel")
    private String vessel;

    @Expose
    @SerializedName("imo")
    private String imo;

    @Expose
    @SerializedName("operator")
    private String operator;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("gt")
    private String gt;

    @Expose
    @SerializedName("flag")
    private String flag;

    @Expose
    @SerializedName("built")
    private String built;

    @Expose
    @SerializedName("inception")
    private String inception;

    @Expose
    @SerializedName("expiry")
    private String expiry;

    /**
     * Gson can create instances through this no-argument form, and callers that fill fields one
     * setter at a time use it too.
     */
    public Ship() {
    }

    public Ship(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the SHIP column order, which ShipDao.readEntity relies on when it
     * passes cursor values by position; reordering parameters here would silently swap columns.
     */
    public Ship(Long id, String vessel, String imo, String operator, String type, String gt, String flag, String built, String inception, String expiry) {
        this.id = id;
        this.vessel = vessel;
        this.imo = imo;
        this.operator = operator;
        this.type = type;
        this.gt = gt;
        this.flag = flag;
        this.built = built;
        this.inception = inception;
        this.expiry = expiry;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        this.vessel = vessel;
    }

    public String getImo() {
        return imo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBuilt() {
        return built;
    }

    public void setBuilt(String built) {
        this.built = built;
    }

    public String getInception() {
        return inception;
    }

    public void setInception(String inception) {
        this.inception = inception;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
