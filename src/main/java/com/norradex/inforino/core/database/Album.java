/*
 * Holds one album row: its id, the id of the address it belongs to, a title and a date, with Gson
 * annotations for mapping it from JSON. The photos are not stored in the row; getPhotos loads them
 * through the DaoSession on first call and caches them until resetPhotos is called. The session,
 * and with it the ability to load photos, delete, update or refresh, arrives only through
 * __setDaoSession, which AlbumDao calls when it attaches the entity.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * DatabaseEntity requires getId, which this class overrides.
 */
public class Album implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Read from the JSON key "address_id". It is stored as a plain INTEGER column with no
     * foreign-key constraint, so nothing checks that the address exists.
     */
    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("date")
    private java.util.Date date;

    private List<AlbumPhoto> photos;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlbumDao myDao;

    public Album() {
    }

    public Album(Long id) {
        this.id = id;
    }

    public Album(Long id, Long addressId, String title, java.util.Date date) {
        this.id = id;
        this.addressId = addressId;
        this.title = title;
        this.date = date;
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

    /** To-many relationship, resolved on first access (and after reset). */
    public List<AlbumPhoto> getPhotos() {
        // The query runs outside the lock, so two threads may both query. The second check inside
        // the synchronized block keeps whichever list arrived first, and every caller then sees
        // that one.
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // An Album created with new or by Gson has no session until it is attached, so
                // calling this on it throws.
                throw new DaoException("Entity is detached from DAO context");
            }
            AlbumPhotoDao targetDao = daoSession.getAlbumPhotoDao();
            // Photos are selected by this album's id.
            List<AlbumPhoto> photosNew = targetDao._queryAlbum_Photos(id);
            synchronized (this) {
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        photos = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, update and refresh all throw on an
        // entity that was never attached.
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
        // Passing a null session detaches the entity: myDao becomes null, and delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getAlbumDao() : null;
    }
}
