/*
 * Records a version number for each alias and is stored in VERSIONS by VersionsDao; unlike the
 * other entities, its fields carry no Gson annotations.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

/**
 * Last loaded version per table. alias (the table name) is UNIQUE, so insertOrReplace of a new
 * Versions for the same alias replaces the old row.
 */
public class Versions implements DatabaseEntity {

    /**
     * When a row for an existing alias is replaced using a null id, SQLite deletes the old row and
     * the new row gets a fresh id.
     */
    private Long id;

    private String alias;

    private Integer version;

    public Versions() {
    }

    public Versions(Long id) {
        this.id = id;
    }

    public Versions(Long id, String alias, Integer version) {
        this.id = id;
        this.alias = alias;
        this.version = version;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
