/*
 * Holds per-event parameters as both a Gson-mapped object and a greenDAO entity, with eventId and
 * catalogId pointing at other records by key. getCatalog turns catalogId into a
 * ScheduleEventCatalog through the attached DaoSession, caches it together with the key it was
 * loaded for, and reloads whenever catalogId has changed since. setCatalog writes the object, its
 * id and the resolved key at once so the three stay consistent. A DaoSession must be attached
 * through __setDaoSession before getCatalog, delete, update or refresh, otherwise they throw
 * DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class ScheduleEventParams implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("event_id")
    private Long eventId;

    @Expose
    @SerializedName("catalog_id")
    private Long catalogId;

    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("age")
    private String age;

    @Expose
    @SerializedName("info")
    private String info;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("argument")
    private String argument;

    /**
     * Boxed, so a missing JSON value stays null instead of defaulting to false.
     */
    @Expose
    @SerializedName("use_external")
    private Boolean useExternal;

    @Expose
    @SerializedName("addit_title1")
    private String additTitle1;

    @Expose
    @SerializedName("addit_text1")
    private String additText1;

    @Expose
    @SerializedName("addit_title2")
    private String additTitle2;

    @Expose
    @SerializedName("addit_text2")
    private String additText2;

    /**
     * Not exposed to Gson; filled only by getCatalog or setCatalog.
     */
    private ScheduleEventCatalog catalog;
    /**
     * The catalogId value the cached catalog was loaded for; null means nothing has been resolved
     * yet.
     */
    private transient Long catalog__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScheduleEventParamsDao myDao;

    public ScheduleEventParams() {
    }

    public ScheduleEventParams(Long id) {
        this.id = id;
    }

    /**
     * Takes catalogId but no catalog object, so the first getCatalog call loads it.
     */
    public ScheduleEventParams(Long id, Long eventId, Long catalogId, String price, String age, String info, String image, String action, String argument, Boolean useExternal, String additTitle1, String additText1, String additTitle2, String additText2) {
        this.id = id;
        this.eventId = eventId;
        this.catalogId = catalogId;
        this.price = price;
        this.age = age;
        this.info = info;
        this.image = image;
        this.action = action;
        this.argument = argument;
        this.useExternal = useExternal;
        this.additTitle1 = additTitle1;
        this.additText1 = additText1;
        this.additTitle2 = additTitle2;
        this.additText2 = additText2;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public Boolean getUseExternal() {
        return useExternal;
    }

    public void setUseExternal(Boolean useExternal) {
        this.useExternal = useExternal;
    }

    public String getAdditTitle1() {
        return additTitle1;
    }

    public void setAdditTitle1(String additTitle1) {
        this.additTitle1 = additTitle1;
    }

    public String getAdditText1() {
        return additText1;
    }

    public void setAdditText1(String additText1) {
        this.additText1 = additText1;
    }

    public String getAdditTitle2() {
        return additTitle2;
    }

    public void setAdditTitle2(String additTitle2) {
        this.additTitle2 = additTitle2;
    }

    public String getAdditText2() {
        return additText2;
    }

    public void setAdditText2(String additText2) {
        this.additText2 = additText2;
    }

    /** To-one relationship, resolved on first access. */
    public ScheduleEventCatalog getCatalog() {
        Long __key = this.catalogId;
        // Reloads when nothing is cached or catalogId has changed. With catalogId 5 and a resolved
        // key of 5, the cached object is returned; after setCatalogId(7) the keys differ and the
        // catalog with id 7 is loaded. A null catalogId reloads on every call, since the resolved
        // key stays null.
        if (catalog__resolvedKey == null || !catalog__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A detached object cannot look anything up, even when catalogId is null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleEventCatalogDao targetDao = daoSession.getScheduleEventCatalogDao();
            // greenDAO's load returns null for a null key and also when no row has that key, so
            // the result may be null.
            ScheduleEventCatalog catalogNew = targetDao.load(__key);
            // The object and its key are updated together under the lock, so other synchronized
            // calls never see one without the other.
            synchronized (this) {
                catalog = catalogNew;
                catalog__resolvedKey = __key;
            }
        }
        return catalog;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCatalog(ScheduleEventCatalog catalog) {
        // Keeps three fields in step: a catalog with id 3 sets catalogId and the resolved key to
        // 3, so getCatalog returns it without a query. A null catalog, or one whose id is null,
        // sets both to null, and the next getCatalog then reloads and returns null.
        synchronized (this) {
            this.catalog = catalog;
            catalogId = catalog == null ? null : catalog.getId();
            catalog__resolvedKey = catalogId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast when no session is attached, then hands this object to the session's
        // ScheduleEventParamsDao; update and refresh below follow the same pattern.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, detaching the entity for getCatalog as well as for
        // delete, update and refresh.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getScheduleEventParamsDao() : null;
    }
}
