/*
 * Holds one menu category, which Gson fills from JSON and MenuCategoryDao fills from the
 * MENU_CATEGORY table. Besides its own columns, it lazily loads a list of MenuType objects through
 * a DaoSession and offers delete, update and refresh methods that forward to its DAO. All of these
 * depend on MenuCategoryDao.attachEntity having called __setDaoSession. An instance built with new
 * and never loaded or inserted through the DAO has no session, so these methods throw
 * DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.Searchable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MenuCategory extends Searchable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    /**
     * The JSON key field_order is kept here as position and stored in the POSITION column.
     */
    @Expose
    @SerializedName("field_order")
    private Long position;

    @Expose
    @SerializedName("category_type")
    private Long categoryType;

    @Expose
    @SerializedName("image_id")
    private Long imageId;

    @Expose
    @SerializedName("image_url")
    private String image;

    private Boolean hasNoTypes;

    private String searchable;

    /**
     * Not a column. Null means the list is not loaded yet, and getTypes fills it from MenuTypeDao.
     */
    private List<MenuType> types;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuCategoryDao myDao;

    public MenuCategory() {
    }

    public MenuCategory(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order, which MenuCategoryDao.readEntity relies on.
     */
    public MenuCategory(Long id, String title, Boolean deleted, Long position, Long categoryType, Long imageId, String image, Boolean hasNoTypes, String searchable) {
        this.id = id;
        this.title = title;
        this.deleted = deleted;
        this.position = position;
        this.categoryType = categoryType;
        this.imageId = imageId;
        this.image = image;
        this.hasNoTypes = hasNoTypes;
        this.searchable = searchable;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    public Long getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Long categoryType) {
        this.categoryType = categoryType;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getHasNoTypes() {
        return hasNoTypes;
    }

    public void setHasNoTypes(Boolean hasNoTypes) {
        this.hasNoTypes = hasNoTypes;
    }

    @Override
    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuType> getTypes() {
        // Double-checked loading: the query runs outside the lock, so two threads may both query.
        // Only the first result is kept, and both callers return it.
        if (types == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuTypeDao targetDao = daoSession.getMenuTypeDao();
            // The list from this query is cached as it is. Later inserts or deletes of MenuType
            // rows stay unseen until resetTypes clears the cache.
            List<MenuType> typesNew = targetDao._queryMenuCategory_Types(id);
            synchronized (this) {
                if (types == null) {
                    types = typesNew;
                }
            }
        }
        return types;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTypes() {
        // Synchronized on the same monitor as the store in getTypes, so a reset cannot slip in
        // between that method's null check and its assignment.
        types = null;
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
        // A null session also clears myDao, which leaves the entity detached so that delete,
        // update and refresh throw.
        myDao = daoSession != null ? daoSession.getMenuCategoryDao() : null;
    }
}
