/*
 * Holds one catalog entry for a scheduled event as both a Gson-mapped object and a greenDAO
 * entity. The @Expose fields come from JSON under their @SerializedName keys. The images list is
 * never filled from JSON; it is loaded on demand from the image table by matching each image's
 * catalog key against this entry's id. A DaoSession must be attached through __setDaoSession
 * before getImages, delete, update or refresh are called, otherwise those methods throw
 * DaoException. resetImages drops the cached list so the next getImages call queries again.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * getId is the member taken from DatabaseEntity, so code written against that interface can read
 * this entry's key like any other stored type's.
 */
public class ScheduleEventCatalog implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("afisha")
    private String afisha;

    @Expose
    @SerializedName("length")
    private String length;

    @Expose
    @SerializedName("genre")
    private String genre;

    @Expose
    @SerializedName("side_characters")
    private String sideCharacters;

    @Expose
    @SerializedName("additional_info")
    private String additionalInfo;

    /**
     * Unlike the other exposed fields this is a Date, so how JSON text becomes a Date depends on
     * the date handling configured on the Gson instance that parses it.
     */
    @Expose
    @SerializedName("premiere_date")
    private java.util.Date premiereDate;

    @Expose
    @SerializedName("premiere_location")
    private String premiereLocation;

    @Expose
    @SerializedName("age_restriction")
    private String ageRestriction;

    @Expose
    @SerializedName("audio")
    private String audio;

    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("website")
    private String website;

    @Expose
    @SerializedName("authors")
    private String authors;

    @Expose
    @SerializedName("characters")
    private String characters;

    @Expose
    @SerializedName("breaks")
    private String breaks;

    private List<ScheduleEventCatalogImage> images;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScheduleEventCatalogDao myDao;

    /**
     * Leaves every field null, including id and images.
     */
    public ScheduleEventCatalog() {
    }

    public ScheduleEventCatalog(Long id) {
        this.id = id;
    }

    /**
     * Sets every scalar column but not images, which stays null so the first getImages call goes
     * to the database.
     */
    public ScheduleEventCatalog(Long id, String title, String description, String afisha, String length, String genre, String sideCharacters, String additionalInfo, java.util.Date premiereDate, String premiereLocation, String ageRestriction, String audio, String video, String website, String authors, String characters, String breaks) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.afisha = afisha;
        this.length = length;
        this.genre = genre;
        this.sideCharacters = sideCharacters;
        this.additionalInfo = additionalInfo;
        this.premiereDate = premiereDate;
        this.premiereLocation = premiereLocation;
        this.ageRestriction = ageRestriction;
        this.audio = audio;
        this.video = video;
        this.website = website;
        this.authors = authors;
        this.characters = characters;
        this.breaks = breaks;
    }

    /**
     * Returns null while no id has been assigned.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAfisha() {
        return afisha;
    }

    public void setAfisha(String afisha) {
        this.afisha = afisha;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSideCharacters() {
        return sideCharacters;
    }

    public void setSideCharacters(String sideCharacters) {
        this.sideCharacters = sideCharacters;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public java.util.Date getPremiereDate() {
        return premiereDate;
    }

    public void setPremiereDate(java.util.Date premiereDate) {
        this.premiereDate = premiereDate;
    }

    public String getPremiereLocation() {
        return premiereLocation;
    }

    public void setPremiereLocation(String premiereLocation) {
        this.premiereLocation = premiereLocation;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public void setAgeRestriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getBreaks() {
        return breaks;
    }

    public void setBreaks(String breaks) {
        this.breaks = breaks;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ScheduleEventCatalogImage> getImages() {
        // A null list means not loaded yet or reset, and only then is the database touched; a
        // loaded list, even an empty one, is returned as is.
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            // Without an attached session there is no DAO to query, so an entity made only by Gson
            // fails here instead of returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleEventCatalogImageDao targetDao = daoSession.getScheduleEventCatalogImageDao();
            // Loads all image rows whose catalog key equals this entry's id; the query runs before
            // the lock is taken, so resetImages and other locked calls are not held up by the
            // read.
            List<ScheduleEventCatalogImage> imagesNew = targetDao._queryScheduleEventCatalog_Images(id);
            // Second null check under the lock: if another thread stored a list while this one was
            // querying, that list is kept and the fresh one dropped, so all callers share one
            // instance.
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
        // Synchronized so it cannot interleave with the locked assignment in getImages; image rows
        // added or removed in the database are only seen after this reset.
        images = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast when no session is attached, then hands this object to the session's catalog
        // DAO; update and refresh below follow the same pattern.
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
        // Writes the current field values to the row with this entry's id.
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
        // Overwrites this object's fields with the values stored in its row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // throw afterwards, and getImages does too unless its list is already cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getScheduleEventCatalogDao() : null;
    }
}
