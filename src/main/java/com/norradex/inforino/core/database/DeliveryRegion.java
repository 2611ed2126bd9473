/*
 * Holds a delivery region with its name, price, free-from threshold and terms, plus a lazily
 * loaded list of DeliveryRegionWeight rows. The scalar fields are mapped to JSON by Gson and to
 * the DELIVERY_REGION table by DeliveryRegionDao. When that DAO attaches an entity, it calls
 * __setDaoSession, which enables getWeights and the delete, update and refresh shortcuts. An
 * entity built with new and never attached throws DaoException from all four.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DeliveryRegion implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("price")
    private Float price;

    @Expose
    @SerializedName("free_from")
    private Float freeFrom;

    @Expose
    @SerializedName("terms")
    private String terms;

    /**
     * Null means not loaded yet; getWeights fills it with DELIVERY_REGION_WEIGHT rows whose region
     * id equals this id, and resetWeights clears it.
     */
    private List<DeliveryRegionWeight> weights;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DeliveryRegionDao myDao;

    public DeliveryRegion() {
    }

    public DeliveryRegion(Long id) {
        this.id = id;
    }

    public DeliveryRegion(Long id, String name, Float price, Float freeFrom, String terms) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.freeFrom = freeFrom;
        this.terms = terms;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getFreeFrom() {
        return freeFrom;
    }

    public void setFreeFrom(Float freeFrom) {
        this.freeFrom = freeFrom;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DeliveryRegionWeight> getWeights() {
        // The query runs outside the lock and only the assignment is synchronized. When two
        // threads race, the first list stored wins, the other thread's result is discarded, and
        // both return the same list.
        if (weights == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeliveryRegionWeightDao targetDao = daoSession.getDeliveryRegionWeightDao();
            List<DeliveryRegionWeight> weightsNew = targetDao._queryDeliveryRegion_Weights(id);
            synchronized (this) {
                if (weights == null) {
                    weights = weightsNew;
                }
            }
        }
        return weights;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWeights() {
        // The next getWeights call queries again; a list already handed out is not changed.
        weights = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so this throws for an entity that
        // DeliveryRegionDao has never attached.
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
        // Passing null detaches the entity: both fields become null, and getWeights, delete,
        // update and refresh then throw.
        myDao = daoSession != null ? daoSession.getDeliveryRegionDao() : null;
    }
}
