/*
 * A price-list category that is read from JSON, stored in PRICE_CATEGORY, and linked to a parent
 * category and to its images. Once PriceCategoryDao attaches it, __setDaoSession stores the
 * session and DAO it needs. getParent and getImages load related rows through that session on
 * demand and cache them, and delete, update and refresh forward to the DAO. Each of these calls on
 * a detached object, one never attached or given a null session, throws DaoException. The cached
 * parent and image list are shared state guarded by synchronized blocks on this object.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PriceListEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PriceCategory extends PriceListEntry {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("parent_id")
    private Long parentId;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("brief")
    private String brief;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("children_count")
    private Integer childrenCount;

    @Expose
    @SerializedName("external_sort")
    private Integer externalSort;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    private String searchable;

    private PriceCategory parent;
    /**
     * The parentId value that parent was loaded for; getParent compares it with the current
     * parentId to tell whether the cached parent is stale.
     */
    private transient Long parent__resolvedKey;

    /**
     * Lazily loaded image list; null means not loaded yet, and resetImages sets it back to null.
     */
    private List<PriceCategoryImage> images;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceCategoryDao myDao;

    public PriceCategory() {
    }

    public PriceCategory(Long id) {
        this.id = id;
    }

    public PriceCategory(Long id, Long parentId, Long addressId, String title, String brief, String description, Integer childrenCount, Integer externalSort, Boolean deleted, String searchable) {
        this.id = id;
        this.parentId = parentId;
        this.addressId = addressId;
        this.title = title;
        this.brief = brief;
        this.description = description;
        this.childrenCount = childrenCount;
        this.externalSort = externalSort;
        this.deleted = deleted;
        this.searchable = searchable;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(Integer childrenCount) {
        this.childrenCount = childrenCount;
    }

    public Integer getExternalSort() {
        return externalSort;
    }

    public void setExternalSort(Integer externalSort) {
        this.externalSort = externalSort;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** To-one relationship, resolved on first access. */
    public PriceCategory getParent() {
        // The key is read once so the check, the load and the cached key all use the same value.
        // Example: parent 5 is cached, setParentId(7) is called, and the next call sees that 5
        // differs from 7 and loads category 7. With a null parentId the resolved key stays null,
        // so every call goes back to the DAO.
        Long __key = this.parentId;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceCategoryDao targetDao = daoSession.getPriceCategoryDao();
            PriceCategory parentNew = targetDao.load(__key);
            // The parent and its key are set together under the lock so another thread never sees
            // a parent paired with a different key.
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setParent(PriceCategory parent) {
        synchronized (this) {
            this.parent = parent;
            // parentId and the resolved key follow the new parent, so the next getParent returns
            // this object without a lookup; passing null clears the link.
            parentId = parent == null ? null : parent.getId();
            parent__resolvedKey = parentId;
        }
    }

    @Override
    public List<PriceCategoryImage> getImages() {
        // Loads once: the list found here is kept until resetImages, so images added to the table
        // later are not seen until then.
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceCategoryImageDao targetDao = daoSession.getPriceCategoryImageDao();
            // Matches images whose categoryId equals this category's current id.
            List<PriceCategoryImage> imagesNew = targetDao._queryPriceCategory_Images(id);
            synchronized (this) {
                // Checked again under the lock because another thread may have stored a list
                // meanwhile; the first list stored wins and this one is dropped.
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        images = null;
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
        // A null session also clears myDao, which detaches the object so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getPriceCategoryDao() : null;
    }
}
