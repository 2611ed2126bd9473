/*
 * Active greenDAO entity for an uploaded card with a header, a title, a date and an updated flag,
 * plus two lazily loaded child lists, images and params. Once CardUploadDao attaches it through
 * __setDaoSession, it keeps the session for resolving the children and its own DAO for delete,
 * update and refresh. Each child list is queried by this card's id on first access and cached
 * until its reset method clears it. Every session-dependent call throws DaoException while the
 * entity is detached.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CardUpload implements DatabaseEntity {

    private Long id;

    private String header;

    private String title;

    private java.util.Date date;

    private Boolean updated;

    /**
     * A null value means not loaded yet; getImages fills it and resetImages clears it.
     */
    private List<CardUploadImage> images;

    private List<CardUploadParams> params;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CardUploadDao myDao;

    public CardUpload() {
    }

    public CardUpload(Long id) {
        this.id = id;
    }

    public CardUpload(Long id, String header, String title, java.util.Date date, Boolean updated) {
        this.id = id;
        this.header = header;
        this.title = title;
        this.date = date;
        this.updated = updated;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Boolean getUpdated() {
        return updated;
    }

    public void setUpdated(Boolean updated) {
        this.updated = updated;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<CardUploadImage> getImages() {
        // The query runs outside the lock, so two threads may both query. The inner check keeps
        // only the first list assigned, and both callers return that same list.
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardUploadImageDao targetDao = daoSession.getCardUploadImageDao();
            // Selects image rows whose CARD_UPLOAD_ID equals this card's id, so the id must
            // already be set, for example by an insert.
            List<CardUploadImage> imagesNew = targetDao._queryCardUpload_Images(id);
            synchronized (this) {
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        // The cached list is returned as is; images inserted later are not seen until resetImages
        // is called.
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        // Synchronized so the reset cannot interleave with the guarded assignment in getImages.
        images = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<CardUploadParams> getParams() {
        if (params == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardUploadParamsDao targetDao = daoSession.getCardUploadParamsDao();
            // Same lazy, double-checked pattern as getImages, run through the params DAO and keyed
            // by this card's id.
            List<CardUploadParams> paramsNew = targetDao._queryCardUpload_Params(id);
            synchronized (this) {
                if (params == null) {
                    params = paramsNew;
                }
            }
        }
        return params;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParams() {
        params = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a card created with new and never loaded or
        // inserted through CardUploadDao fails here.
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
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and the relation and active
        // methods throw again.
        myDao = daoSession != null ? daoSession.getCardUploadDao() : null;
    }
}
