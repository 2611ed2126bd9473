/*
 * Plain row holder for one image link of a catalog entry, read and written by
 * ScheduleEventCatalogImageDao; catalogId ties it to a ScheduleEventCatalog id and is the column
 * that the catalog's images query filters on.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class ScheduleEventCatalogImage implements DatabaseEntity {

    private Long id;

    private Long catalogId;

    private String url;

    public ScheduleEventCatalogImage() {
    }

    public ScheduleEventCatalogImage(Long id) {
        this.id = id;
    }

    public ScheduleEventCatalogImage(Long id, Long catalogId, String url) {
        this.id = id;
        this.catalogId = catalogId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
