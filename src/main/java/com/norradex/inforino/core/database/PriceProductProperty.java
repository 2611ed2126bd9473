/*
 * Holds one row that ties a product id to a property id with a string value, mapped both to JSON
 * fields through Gson annotations and to a greenDAO table. Once a DAO attaches it through
 * __setDaoSession, getProperty lazily loads the linked PriceProperty by propertyId and caches it
 * together with the key it was loaded for. delete, update and refresh forward to the entity's own
 * DAO. Calling any of these on an entity that was built by hand or never attached throws
 * DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class PriceProductProperty implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("product_id")
    private Long productId;

    @Expose
    @SerializedName("property_id")
    private Long propertyId;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * Cached target of getProperty; it is valid only while property__resolvedKey equals the
     * current propertyId.
     */
    private PriceProperty property;
    /**
     * Key that the cached property was loaded or set for; null means nothing has been resolved
     * yet.
     */
    private transient Long property__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceProductPropertyDao myDao;

    public PriceProductProperty() {
    }

    public PriceProductProperty(Long id) {
        this.id = id;
    }

    public PriceProductProperty(Long id, Long productId, Long propertyId, String value) {
        this.id = id;
        this.productId = productId;
        this.propertyId = propertyId;
        this.value = value;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public PriceProperty getProperty() {
        // The cache is checked against the current propertyId. After setPropertyId(7) on an entity
        // cached for key 5, the next call loads key 7 afresh. When propertyId is null the resolved
        // key also stays null, so every call repeats the lookup.
        Long __key = this.propertyId;
        if (property__resolvedKey == null || !property__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PricePropertyDao targetDao = daoSession.getPricePropertyDao();
            // The load runs outside the lock; only the two cache fields are written under it, so
            // they always change together.
            PriceProperty propertyNew = targetDao.load(__key);
            synchronized (this) {
                property = propertyNew;
                property__resolvedKey = __key;
            }
        }
        return property;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProperty(PriceProperty property) {
        synchronized (this) {
            this.property = property;
            // Keeps propertyId in step with the given object, taking null for a null object. It
            // records that id as resolved, so for a non-null object getProperty returns it without
            // another load.
            propertyId = property == null ? null : property.getId();
            property__resolvedKey = propertyId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        // Detaching with a null session clears myDao too, after which delete, update and refresh
        // throw.
        myDao = daoSession != null ? daoSession.getPriceProductPropertyDao() : null;
    }
}
