/*
 * Represents an order with a date, price and type, whose list of OrderItem rows is loaded lazily
 * from the DAO session that greenDAO attaches through __setDaoSession. Until that call the entity
 * is detached: delete, update and refresh throw DaoException, and so does getContents when nothing
 * is cached yet.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Order implements DatabaseEntity {

    private Long id;

    private java.util.Date date;

    private Float price;

    /**
     * type is a primitive int, so an Order built with the no-argument or id-only constructor has
     * type 0 rather than null.
     */
    private int type;

    /**
     * contents is null until first read and again after resetContents. Once it holds a list, that
     * list is returned on every later call without querying again.
     */
    private List<OrderItem> contents;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderDao myDao;

    public Order() {
    }

    public Order(Long id) {
        this.id = id;
    }

    public Order(Long id, java.util.Date date, Float price, int type) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.type = type;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<OrderItem> getContents() {
        if (contents == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            // The query runs outside the lock, so two threads may both query. The check inside
            // synchronized keeps whichever list was stored first and drops the other, so all
            // callers see the same list.
            List<OrderItem> contentsNew = targetDao._queryOrder_Contents(id);
            synchronized (this) {
                if (contents == null) {
                    contents = contentsNew;
                }
            }
        }
        return contents;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContents() {
        contents = null;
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
        // Passing null detaches the entity again by clearing both references. A non-null session
        // also supplies the OrderDao that delete, update and refresh use.
        myDao = daoSession != null ? daoSession.getOrderDao() : null;
    }
}
