/*
 * Holds one FARMER row plus two lazily loaded child lists, map and photos, and is also filled by
 * Gson from JSON through its @SerializedName fields. When FarmerDao attaches it, __setDaoSession
 * stores the session and the Farmer DAO. getMap and getPhotos then query the child DAOs by this
 * farmer's id, and delete, update and refresh forward to the Farmer DAO. Each of these throws
 * DaoException while the entity is detached. The child lists are not table columns: FarmerDao
 * never writes or reads them.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Farmer implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("year")
    private String year;

    @Expose
    @SerializedName("ecology")
    private String ecology;

    @Expose
    @SerializedName("specialization")
    private String specialization;

    @Expose
    @SerializedName("production")
    private String production;

    /**
     * A list that is already set, for example by Gson from a JSON map array, is returned by getMap
     * as it is, with no database query.
     */
    @Expose
    @SerializedName("map")
    private List<FarmerMapPhoto> map;

    @Expose
    @SerializedName("photos")
    private List<FarmerPhoto> photos;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FarmerDao myDao;

    public Farmer() {
    }

    public Farmer(Long id) {
        this.id = id;
    }

    /**
     * Takes only the eight column values in table order. The child lists stay null, so they load
     * on first access.
     */
    public Farmer(Long id, Long addressId, String name, String region, String year, String ecology, String specialization, String production) {
        this.id = id;
        this.addressId = addressId;
        this.name = name;
        this.region = region;
        this.year = year;
        this.ecology = ecology;
        this.specialization = specialization;
        this.production = production;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEcology() {
        return ecology;
    }

    public void setEcology(String ecology) {
        this.ecology = ecology;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<FarmerMapPhoto> getMap() {
        // The fast path reads without locking. The lock is taken only to publish a freshly queried
        // list.
        if (map == null) {
            // Copied to a local so the null check and the later use see the same session, even if
            // __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FarmerMapPhotoDao targetDao = daoSession.getFarmerMapPhotoDao();
            // Runs outside the lock, so two threads may both query. The inner check keeps
            // whichever list was stored first, and every later call returns that one.
            List<FarmerMapPhoto> mapNew = targetDao._queryFarmer_Map(id);
            synchronized (this) {
                if (map == null) {
                    map = mapNew;
                }
            }
        }
        return map;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMap() {
        // Only clears the cache. The next getMap queries again and sees map rows added or removed
        // since.
        map = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<FarmerPhoto> getPhotos() {
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FarmerPhotoDao targetDao = daoSession.getFarmerPhotoDao();
            // Same lazy pattern as getMap, run against FarmerPhotoDao by this farmer's id.
            List<FarmerPhoto> photosNew = targetDao._queryFarmer_Photos(id);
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
        // The next getPhotos call runs a fresh query.
        photos = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession. An entity built with new or by Gson therefore
        // stays detached until a DAO attaches it.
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
        // A null session detaches the entity: myDao becomes null, and the relation getters,
        // delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getFarmerDao() : null;
    }
}
