/*
 * Holds one menu item both as a Gson-mapped object and as a MENU_ITEM row, and gives lazy access
 * to its prices, portions and variants through the DaoSession it is attached to.
 * MenuItemDao.attachEntity calls __setDaoSession, which stores the session and this type's DAO.
 * Only after that do the relation getters and delete, update and refresh work; before it they
 * throw DaoException. Each relation list is queried once by this item's id and cached until its
 * reset method clears it. As a Searchable it exposes id, title and searchable text through
 * overridden getters.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.Searchable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * getId, getTitle and getSearchable override Searchable and return the stored fields unchanged.
 */
public class MenuItem extends Searchable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("menu_cat_id")
    private Long menuCategoryId;

    @Expose
    @SerializedName("menu_type_id")
    private Long menuTypeId;

    @Expose
    @SerializedName("field_order")
    private Long position;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("descr")
    private String descr;

    @Expose
    @SerializedName("weight")
    private String weight;

    @Expose
    @SerializedName("kcal")
    private String kcal;

    @Expose
    @SerializedName("devider")
    private Boolean divider;

    @Expose
    @SerializedName("image_id")
    private Long imageId;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("is_new")
    private Boolean isNew;

    @Expose
    @SerializedName("ignore_discount")
    private Boolean ignoreDiscount;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    /**
     * The five prices are nullable Floats; a null price is stored as a NULL column and comes back
     * as null, not 0.
     */
    @Expose
    @SerializedName("price_delivery")
    private Float priceDelivery;

    @Expose
    @SerializedName("price_pickup")
    private Float pricePickup;

    @Expose
    @SerializedName("price_preorder")
    private Float pricePreorder;

    @Expose
    @SerializedName("price_delivery_tc")
    private Float priceDeliveryTC;

    @Expose
    @SerializedName("price_delivery_post")
    private Float priceDeliveryPost;

    private String searchable;

    /**
     * Relation caches where null means not yet loaded or reset; the getters below fill them. They
     * have no column, so MenuItemDao never binds or reads them.
     */
    private List<MenuItemPrice> prices;

    private List<MenuItemPortion> portions;

    private List<MenuItemVariant> variants;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuItemDao myDao;

    public MenuItem() {
    }

    public MenuItem(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches MENU_ITEM column order, so MenuItemDao.readEntity can pass cursor
     * columns straight through; prices, portions and variants are left null and load lazily.
     */
    public MenuItem(Long id, Long addressId, Long menuCategoryId, Long menuTypeId, Long position, String title, String descr, String weight, String kcal, Boolean divider, Long imageId, String imageUrl, Boolean isNew, Boolean ignoreDiscount, Boolean deleted, Float priceDelivery, Float pricePickup, Float pricePreorder, Float priceDeliveryTC, Float priceDeliveryPost, String searchable) {
        this.id = id;
        this.addressId = addressId;
        this.menuCategoryId = menuCategoryId;
        this.menuTypeId = menuTypeId;
        this.position = position;
        this.title = title;
        this.descr = descr;
        this.weight = weight;
        this.kcal = kcal;
        this.divider = divider;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.isNew = isNew;
        this.ignoreDiscount = ignoreDiscount;
        this.deleted = deleted;
        this.priceDelivery = priceDelivery;
        this.pricePickup = pricePickup;
        this.pricePreorder = pricePreorder;
        this.priceDeliveryTC = priceDeliveryTC;
        this.priceDeliveryPost = priceDeliveryPost;
        this.searchable = searchable;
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

    public Long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Long getMenuTypeId() {
        return menuTypeId;
    }

    public void setMenuTypeId(Long menuTypeId) {
        this.menuTypeId = menuTypeId;
    }

    public Long getPosition() {
        return position;
    }

    public void setPosition(Long position) {
        this.position = position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public Boolean getDivider() {
        return divider;
    }

    public void setDivider(Boolean divider) {
        this.divider = divider;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIgnoreDiscount() {
        return ignoreDiscount;
    }

    public void setIgnoreDiscount(Boolean ignoreDiscount) {
        this.ignoreDiscount = ignoreDiscount;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Float getPriceDelivery() {
        return priceDelivery;
    }

    public void setPriceDelivery(Float priceDelivery) {
        this.priceDelivery = priceDelivery;
    }

    public Float getPricePickup() {
        return pricePickup;
    }

    public void setPricePickup(Float pricePickup) {
        this.pricePickup = pricePickup;
    }

    public Float getPricePreorder() {
        return pricePreorder;
    }

    public void setPricePreorder(Float pricePreorder) {
        this.pricePreorder = pricePreorder;
    }

    public Float getPriceDeliveryTC() {
        return priceDeliveryTC;
    }

    public void setPriceDeliveryTC(Float priceDeliveryTC) {
        this.priceDeliveryTC = priceDeliveryTC;
    }

    public Float getPriceDeliveryPost() {
        return priceDeliveryPost;
    }

    public void setPriceDeliveryPost(Float priceDeliveryPost) {
        this.priceDeliveryPost = priceDeliveryPost;
    }

    @Override
    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuItemPrice> getPrices() {
        // Fast path with no lock once the list is cached.
        if (prices == null) {
            // Copied to a local so a concurrent __setDaoSession cannot change the session between
            // the check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when __setDaoSession has not supplied a session, as for an item created
                // with new or attached by the one-argument MenuItemDao constructor.
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuItemPriceDao targetDao = daoSession.getMenuItemPriceDao();
            // Runs the query outside the lock, keyed by this item's id, which is passed as is even
            // when null; two threads may both query, but only the first result is kept.
            List<MenuItemPrice> pricesNew = targetDao._queryMenuItem_Prices(id);
            // Locking on this matches the synchronized reset methods, so a reset cannot interleave
            // with storing the list.
            synchronized (this) {
                // Re-checks under the lock so a list cached by another thread is not replaced,
                // which keeps every caller on the same list instance.
                if (prices == null) {
                    prices = pricesNew;
                }
            }
        }
        // Returns the cached list itself, so changes made to it are seen by later calls until
        // resetPrices.
        return prices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPrices() {
        // Synchronized with the store in getPrices; the next getPrices call queries again.
        prices = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuItemPortion> getPortions() {
        // Same lazy, double-checked loading as getPrices, through MenuItemPortionDao.
        if (portions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuItemPortionDao targetDao = daoSession.getMenuItemPortionDao();
            List<MenuItemPortion> portionsNew = targetDao._queryMenuItem_Portions(id);
            synchronized (this) {
                if (portions == null) {
                    portions = portionsNew;
                }
            }
        }
        return portions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPortions() {
        portions = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MenuItemVariant> getVariants() {
        // Same lazy, double-checked loading as getPrices, through MenuItemVariantDao.
        if (variants == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuItemVariantDao targetDao = daoSession.getMenuItemVariantDao();
            List<MenuItemVariant> variantsNew = targetDao._queryMenuItem_Variants(id);
            synchronized (this) {
                if (variants == null) {
                    variants = variantsNew;
                }
            }
        }
        return variants;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVariants() {
        variants = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an item built by a constructor or by Gson fails
        // here until a DAO has attached it.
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
        // Writes every column of this object to the row with its id, through MenuItemDao.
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
        // Reloads all columns from the row with this id into this object; the cached relation
        // lists are left as they are.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the item: both fields become null, and the relation getters and
        // delete, update and refresh throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMenuItemDao() : null;
    }
}
