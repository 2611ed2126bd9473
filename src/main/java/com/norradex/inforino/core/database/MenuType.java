/*
 * Holds one menu type record that is filled by Gson from the @SerializedName fields and stored
 * through greenDAO. It has a to-one link to a MenuCategory and a to-many list of MenuItem rows.
 * getTitle and getDescr pick the text for the app's current language and fall back to the base
 * field. The relation getters load lazily through the DaoSession passed to __setDaoSession.
 * delete, update and refresh forward to the MenuTypeDao taken from that same session, so all of
 * them throw DaoException until a non-null session is attached.
 */
package com.norradex.inforino.core.database;

import android.text.TextUtils;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.LocaleHelper;
import com.norradex.inforino.core.Searchable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MenuType extends Searchable implements DatabaseEntity {
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Foreign key read by getCategory; changing it makes the next getCategory call load the
     * category again.
     */
    @Expose
    @SerializedName("menu_cat_id")
    private Long menuCategoryId;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * getTitle reads the localized variants according to the current language and uses title as
     * the fallback; getDescr does the same for the descr fields.
     */
    @Expose
    @SerializedName("title_ru")
    private String title_ru;

    @Expose
    @SerializedName("title_en")
    private String title_en;

    @Expose
    @SerializedName("title_uk")
    private String title_uk;

    @Expose
    @SerializedName("descr")
    private String descr;

    @Expose
    @SerializedName("descr_ru")
    private String descr_ru;

    @Expose
    @SerializedName("descr_en")
    private String descr_en;

    @Expose
    @SerializedName("descr_uk")
    private String descr_uk;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    @Expose
    @SerializedName("visible")
    private Boolean visible;

    @Expose
    @SerializedName("image_id")
    private Long imageId;

    @Expose
    @SerializedName("image_url")
    private String image;

    /**
     * Named field_order in JSON but exposed here as position.
     */
    @Expose
    @SerializedName("field_order")
    private Long position;

    private String searchable;

    /**
     * Cache for getCategory, valid only while category__resolvedKey equals menuCategoryId.
     */
    private MenuCategory category;

    /**
     * Cache for getMenuItemList; null means not loaded yet or reset.
     */
    private List<MenuItem> menuItemList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuTypeDao myDao;

    /**
     * Holds the menuCategoryId for which category was last loaded or set; null forces a load on
     * the next getCategory call.
     */
    private transient Long category__resolvedKey;

    /**
     * Sets every persisted field; the relation caches and the session stay unset until they are
     * loaded or attached.
     */
    public MenuType(Long id, Long menuCategoryId, Long addressId, String title, String title_ru,
                    String title_en, String title_uk, String descr, String descr_ru, String descr_en, String descr_uk, Boolean deleted, Boolean visible,
                    Long imageId, String image, Long position, String searchable) {
        this.id = id;
        this.menuCategoryId = menuCategoryId;
        this.addressId = addressId;
        this.title = title;
        this.title_ru = title_ru;
        this.title_en = title_en;
        this.title_uk = title_uk;
        this.descr = descr;
        this.descr_ru = descr_ru;
        this.descr_en = descr_en;
        this.descr_uk = descr_uk;
        this.deleted = deleted;
        this.visible = visible;
        this.imageId = imageId;
        this.image = image;
        this.position = position;
        this.searchable = searchable;
    }

    public MenuType() {
    }

    public MenuType(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuCategoryId() {
        return this.menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    @Override
    public String getTitle() {
        // Chooses title_ru, title_en or title_uk from LocaleHelper's language; any other language
        // leaves res null. An empty or null choice falls back to title, so with language en,
        // title_en empty and title "Pizza", the result is "Pizza".
        String res = null;
        String lang = LocaleHelper.getLanguage(Core.getInstance());
        switch (lang) {
            case "ru":
                res = title_ru;
                break;
            case "en":
                res = title_en;
                break;
            case "uk":
                res = title_uk;
                break;
        }

        if (TextUtils.isEmpty(res)) {
            res = title;
        }

        return res;
    }

    /**
     * Writes only the base title, which getTitle returns only when the current language's variant
     * is empty.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        // Uses the same language choice and fallback as getTitle, over descr_ru, descr_en,
        // descr_uk and descr.
        String res = null;
        String lang = LocaleHelper.getLanguage(Core.getInstance());
        switch (lang) {
            case "ru":
                res = descr_ru;
                break;
            case "en":
                res = descr_en;
                break;
            case "uk":
                res = descr_uk;
                break;
        }

        if (TextUtils.isEmpty(res)) {
            res = descr;
        }

        return res;
    }

    /**
     * Writes only the base descr, so getDescr shows it only when the current language's variant is
     * empty.
     */
    public void setDescr(String descr) {
        this.descr = descr;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Long getImageId() {
        return this.imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getPosition() {
        return this.position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    @Override
    public String getSearchable() {
        return this.searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** To-one relationship, resolved on first access. */
    public MenuCategory getCategory() {
        // Loads when nothing has been resolved yet or when menuCategoryId has changed since the
        // last load, so a change made through setMenuCategoryId takes effect on the next call. The
        // load runs outside the lock; only category and category__resolvedKey are written under
        // it, so they are updated together.
        Long __key = this.menuCategoryId;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoryDao targetDao = daoSession.getMenuCategoryDao();
            MenuCategory categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCategory(MenuCategory category) {
        // Keeps menuCategoryId and category__resolvedKey equal to the new category's id, so the
        // next getCategory returns this object without loading; passing null clears all three.
        synchronized (this) {
            this.category = category;
            menuCategoryId = category == null ? null : category.getId();
            category__resolvedKey = menuCategoryId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuItem> getMenuItemList() {
        // Queries MenuItemDao for this id once and then keeps the list until resetMenuItemList, so
        // later database changes are not reflected until a reset.
        if (menuItemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuItemDao targetDao = daoSession.getMenuItemDao();
            List<MenuItem> menuItemListNew = targetDao
                    ._queryMenuType_MenuItemList(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list in the meantime,
                // that list is kept and this query's result is dropped.
                if (menuItemList == null) {
                    menuItemList = menuItemListNew;
                }
            }
        }
        return menuItemList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a new
     * result list.
     */
    public synchronized void resetMenuItemList() {
        // Takes the same monitor as the check in getMenuItemList.
        menuItemList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession has been called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached
     * to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached
     * to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public String getTitle_ru() {
        return this.title_ru;
    }

    public void setTitle_ru(String title_ru) {
        this.title_ru = title_ru;
    }

    public String getTitle_en() {
        return this.title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_uk() {
        return this.title_uk;
    }

    public void setTitle_uk(String title_uk) {
        this.title_uk = title_uk;
    }

    public String getDescr_ru() {
        return this.descr_ru;
    }

    public void setDescr_ru(String descr_ru) {
        this.descr_ru = descr_ru;
    }

    public String getDescr_en() {
        return this.descr_en;
    }

    public void setDescr_en(String descr_en) {
        this.descr_en = descr_en;
    }

    public String getDescr_uk() {
        return this.descr_uk;
    }

    public void setDescr_uk(String descr_uk) {
        this.descr_uk = descr_uk;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which relation loads and delete, update and
        // refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMenuTypeDao() : null;
    }
}
