/*
 * Holds one address row that is both a Gson target for server answers and a greenDAO entity. The
 * @Expose fields map to JSON, while the DAO session fields are transient, so Gson skips them. Once
 * __setDaoSession has given the entity a session, getSchedule, delete, update and refresh work;
 * without a session they throw DaoException. The schedule list is loaded lazily from
 * WorkScheduleDao by this address's id and cached until resetSchedule. getDeliveryPolygonVertices
 * turns the stored encoded polyline into map points.
 */
package com.norradex.inforino.core.database;

import android.text.TextUtils;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Address implements DatabaseEntity {

    /**
     * Boxed, so an entity that has not been inserted can carry null. The same value keys the
     * schedule query in getSchedule.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * Latitude and longitude are boxed Doubles, and either may be null when the server omits it.
     * Unboxing them to double needs a check first.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("about")
    private String about;

    /**
     * Kept as one String, unlike AboutDto's photo list; this class does not split it.
     */
    @Expose
    @SerializedName("about_photos")
    private String aboutPhotos;

    @Expose
    @SerializedName("panorama")
    private String panorama;

    @Expose
    @SerializedName("route")
    private String route;

    @Expose
    @SerializedName("work_hours")
    private String workHours;

    @Expose
    @SerializedName("subway")
    private String subway;

    @Expose
    @SerializedName("subway_color")
    private String subwayColor;

    /**
     * A boxed Boolean that is null, not false, when the key is absent. Boolean.TRUE.equals avoids
     * the NullPointerException that unboxing would throw.
     */
    @Expose
    @SerializedName("subway_available")
    private Boolean subwayAvailable;

    @Expose
    @SerializedName("address_color")
    private String addressColor;

    /**
     * Has the same three states as subwayAvailable: true, false or null.
     */
    @Expose
    @SerializedName("event_enrollment")
    private Boolean eventEnrollment;

    @Expose
    @SerializedName("facebook")
    private String facebook;

    @Expose
    @SerializedName("vk")
    private String vk;

    @Expose
    @SerializedName("twitter")
    private String twitter;

    @Expose
    @SerializedName("ok")
    private String ok;

    @Expose
    @SerializedName("instagram")
    private String instagram;

    @Expose
    @SerializedName("youtube")
    private String youtube;

    /**
     * Stored as encoded polyline text and decoded on each call to getDeliveryPolygonVertices,
     * never cached.
     */
    @Expose
    @SerializedName("delivery_polygon")
    private String deliveryPolygon;

    /**
     * Gson can fill this from the "schedule" key, but it is not one of the full constructor's
     * columns. When it is already non-null, getSchedule returns it as is without a session or a
     * query. Only a null field triggers the database lookup.
     */
    @Expose
    @SerializedName("schedule")
    private List<WorkSchedule> schedule;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AddressDao myDao;

    /**
     * Leaves every field null. Gson uses this constructor before filling fields from JSON.
     */
    public Address() {
    }

    /**
     * Sets only the key; the other columns stay null until setters fill them.
     */
    public Address(Long id) {
        this.id = id;
    }

    /**
     * Takes every column except the schedule relation and the session fields. Most neighbouring
     * parameters share the type String, so arguments passed in the wrong order still compile; keep
     * the order shown.
     */
    public Address(Long id, String title, String address, Double latitude, Double longitude, String phoneNumber, String photo, String about, String aboutPhotos, String panorama, String route, String workHours, String subway, String subwayColor, Boolean subwayAvailable, String addressColor, Boolean eventEnrollment, String facebook, String vk, String twitter, String ok, String instagram, String youtube, String deliveryPolygon) {
        this.id = id;
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
        this.about = about;
        this.aboutPhotos = aboutPhotos;
        this.panorama = panorama;
        this.route = route;
        this.workHours = workHours;
        this.subway = subway;
        this.subwayColor = subwayColor;
        this.subwayAvailable = subwayAvailable;
        this.addressColor = addressColor;
        this.eventEnrollment = eventEnrollment;
        this.facebook = facebook;
        this.vk = vk;
        this.twitter = twitter;
        this.ok = ok;
        this.instagram = instagram;
        this.youtube = youtube;
        this.deliveryPolygon = deliveryPolygon;
    }

    /**
     * Satisfies DatabaseEntity and returns null before the row has a key.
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAboutPhotos() {
        return aboutPhotos;
    }

    public void setAboutPhotos(String aboutPhotos) {
        this.aboutPhotos = aboutPhotos;
    }

    public String getPanorama() {
        return panorama;
    }

    public void setPanorama(String panorama) {
        this.panorama = panorama;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getSubway() {
        return subway;
    }

    public void setSubway(String subway) {
        this.subway = subway;
    }

    public String getSubwayColor() {
        return subwayColor;
    }

    public void setSubwayColor(String subwayColor) {
        this.subwayColor = subwayColor;
    }

    public Boolean getSubwayAvailable() {
        return subwayAvailable;
    }

    public void setSubwayAvailable(Boolean subwayAvailable) {
        this.subwayAvailable = subwayAvailable;
    }

    public String getAddressColor() {
        return addressColor;
    }

    public void setAddressColor(String addressColor) {
        this.addressColor = addressColor;
    }

    public Boolean getEventEnrollment() {
        return eventEnrollment;
    }

    public void setEventEnrollment(Boolean eventEnrollment) {
        this.eventEnrollment = eventEnrollment;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getVk() {
        return vk;
    }

    public void setVk(String vk) {
        this.vk = vk;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getDeliveryPolygon() {
        return deliveryPolygon;
    }

    public void setDeliveryPolygon(String deliveryPolygon) {
        this.deliveryPolygon = deliveryPolygon;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<WorkSchedule> getSchedule() {
        // This first check runs without the lock, which keeps later calls cheap once the list is
        // cached.
        if (schedule == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity cannot query, so it throws rather than returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkScheduleDao targetDao = daoSession.getWorkScheduleDao();
            // The query runs outside the lock, so two threads may both query. The second check
            // below keeps whichever list was stored first.
            List<WorkSchedule> scheduleNew = targetDao._queryAddress_Schedule(id);
            synchronized (this) {
                if (schedule == null) {
                    schedule = scheduleNew;
                }
            }
        }
        // Returns the cached list itself, and this class never writes changes to it back to the
        // database.
        return schedule;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSchedule() {
        // Clears only the cache. The next getSchedule then needs an attached session again.
        schedule = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks myDao rather than daoSession. __setDaoSession sets both together, so either one
        // shows whether the entity is attached.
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
        // Schedule is a relation, not a column, so edits to the cached list are not saved by this
        // call.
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
        // Call resetSchedule as well if the schedule list should also be reloaded.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao then becomes null, and delete, update, refresh
        // and an uncached getSchedule throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAddressDao() : null;
    }

    /** Vertices of the delivery zone, decoded from deliveryPolygon (an encoded polyline); empty when it is not set. */
    public List<LatLng> getDeliveryPolygonVertices() {
        // TextUtils.isEmpty covers both null and "", so neither reaches the decoder. A fresh list
        // is returned each time, so callers may modify it.
        if (TextUtils.isEmpty(deliveryPolygon)) {
            return new ArrayList<>();
        }
        // PolyUtil.decode reads the Google encoded polyline format, in which every point after the
        // first is a delta from the one before. A string that encodes two points therefore gives a
        // list of two LatLng. The decoding is repeated on every call.
        return PolyUtil.decode(deliveryPolygon);
    }
}
