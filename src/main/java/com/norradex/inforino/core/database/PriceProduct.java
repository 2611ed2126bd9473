/*
 * Holds one price-list product that is both read from JSON through Gson, using its @Expose and
 * @SerializedName fields, and stored as a row by PriceProductDao. The DAO fills the scalar fields
 * through the full constructor or the setters. When it attaches the entity, it hands over a
 * DaoSession through __setDaoSession. That session is the shared state the rest needs: the images
 * and properties lists are fetched through it on demand and cached on the entity, and delete,
 * update and refresh forward to the entity's own DAO. An entity built by hand or by Gson has no
 * session until a DAO loads or inserts it, so those calls throw DaoException before then.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PriceListEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PriceProduct extends PriceListEntry {

    /**
     * Primary key, stored in column "_id". It stays null on a new entity until
     * PriceProductDao.updateKeyAfterInsert writes the assigned row id back here.
     */
    @Expose
    @SerializedName("id")
    private Long id;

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
    @SerializedName("article")
    private String article;

    /**
     * Kept as Float but stored in a REAL column: the DAO binds it as a double and reads it back
     * with getFloat.
     */
    @Expose
    @SerializedName("price")
    private Float price;

    @Expose
    @SerializedName("weight")
    private Float weight;

    @Expose
    @SerializedName("package_amount")
    private Long packageAmount;

    @Expose
    @SerializedName("package_description")
    private String packageDescription;

    @Expose
    @SerializedName("increment_amount")
    private String incrementAmount;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("overlay")
    private String overlay;

    /**
     * A nullable Boolean, so a missing JSON value stays distinct from false. The DAO stores true
     * as 1, false as 0 and null as SQL NULL, and the same holds for the Boolean fields below.
     */
    @Expose
    @SerializedName("is_new")
    private Boolean isNew;

    @Expose
    @SerializedName("is_sale")
    private Boolean isSale;

    @Expose
    @SerializedName("in_moscow")
    private Boolean inMoscow;

    @Expose
    @SerializedName("in_sochi")
    private Boolean inSochi;

    @Expose
    @SerializedName("external_sort")
    private Integer externalSort;

    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    private String searchable;

    /**
     * Cache for the images relation, not a database column. Null means not loaded yet, so the next
     * getImages call queries.
     */
    private List<PriceProductImage> images;

    private List<PriceProductProperty> properties;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceProductDao myDao;

    public PriceProduct() {
    }

    public PriceProduct(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the column order 0 to 19 in PriceProductDao.Properties, and
     * readEntity passes values in that order. Adding a column means extending both together.
     */
    public PriceProduct(Long id, Long addressId, String title, String brief, String description, String article, Float price, Float weight, Long packageAmount, String packageDescription, String incrementAmount, String country, String overlay, Boolean isNew, Boolean isSale, Boolean inMoscow, Boolean inSochi, Integer externalSort, Boolean deleted, String searchable) {
        this.id = id;
        this.addressId = addressId;
        this.title = title;
        this.brief = brief;
        this.description = description;
        this.article = article;
        this.price = price;
        this.weight = weight;
        this.packageAmount = packageAmount;
        this.packageDescription = packageDescription;
        this.incrementAmount = incrementAmount;
        this.country = country;
        this.overlay = overlay;
        this.isNew = isNew;
        this.isSale = isSale;
        this.inMoscow = inMoscow;
        this.inSochi = inSochi;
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

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Long getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(Long packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getIncrementAmount() {
        return incrementAmount;
    }

    public void setIncrementAmount(String incrementAmount) {
        this.incrementAmount = incrementAmount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOverlay() {
        return overlay;
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(Boolean isSale) {
        this.isSale = isSale;
    }

    public Boolean getInMoscow() {
        return inMoscow;
    }

    public void setInMoscow(Boolean inMoscow) {
        this.inMoscow = inMoscow;
    }

    public Boolean getInSochi() {
        return inSochi;
    }

    public void setInSochi(Boolean inSochi) {
        this.inSochi = inSochi;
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

    /**
     * Loads the images whose PRODUCT_ID equals this id on the first call and returns that cached
     * list on later calls. Rows added to the table afterwards stay invisible until resetImages
     * clears the cache. Throws DaoException when no session is attached.
     */
    @Override
    public List<PriceProductImage> getImages() {
        if (images == null) {
            // Copies the field into a local so the null check and the lookup below use the same
            // session, even if __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceProductImageDao targetDao = daoSession.getPriceProductImageDao();
            List<PriceProductImage> imagesNew = targetDao._queryPriceProduct_Images(id);
            // The query runs outside the lock, so two threads may both load. The second check
            // keeps whichever list was stored first and drops the other, so every caller gets the
            // same list object.
            synchronized (this) {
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

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PriceProductProperty> getProperties() {
        // Follows the same on-demand pattern as getImages, but the lookup goes through
        // PriceProductPropertyDao._queryPriceProduct_Properties with this id. The result stays
        // cached until resetProperties.
        if (properties == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceProductPropertyDao targetDao = daoSession.getPriceProductPropertyDao();
            List<PriceProductProperty> propertiesNew = targetDao._queryPriceProduct_Properties(id);
            synchronized (this) {
                if (properties == null) {
                    properties = propertiesNew;
                }
            }
        }
        return properties;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProperties() {
        properties = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast for an entity that was never loaded or inserted through a DAO. After
        // __setDaoSession(null), this path is taken again.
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
        // Deriving myDao from the same session keeps the two fields consistent. Passing null
        // detaches the entity, so the relation getters and delete, update and refresh all throw.
        myDao = daoSession != null ? daoSession.getPriceProductDao() : null;
    }
}
