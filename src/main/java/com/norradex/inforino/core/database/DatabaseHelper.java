/*
 * Keeps the app's local greenDAO database in step with payloads fetched from the server, and
 * builds the queries that screens use to read that data. Every method reaches the database through
 * Core's shared DaoSession. The multi-table updates clear the affected tables and insert the new
 * rows inside one runInTx call. Simpler ones clear and insert through separate DAO calls, some
 * only upsert, and the price-list methods merge changes. Child rows such as photos, portions and
 * schedules are linked to parents through ids taken from map keys or returned by the parent
 * insert. The query builders add address, place, type and date filters that depend on Core's
 * application style and current address, and version numbers are stored in the Versions table
 * under a table name.
 */
package com.norradex.inforino.core.database;

import android.app.Activity;
import android.database.Cursor;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.ComplimentaryPosition;
import com.norradex.inforino.core.ComplimentaryPositionDao;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.GalleryDto;
import com.norradex.inforino.core.api.dto.NewsItemDto;
import com.norradex.inforino.core.api.dto.ScheduleDto;
import com.norradex.inforino.core.api.v2.AddressesDto;
import com.norradex.inforino.core.api.v2.DeliveryDto;
import com.norradex.inforino.core.api.v2.EventsDto;
import com.norradex.inforino.core.api.v2.FullMenuDto;
import com.norradex.inforino.core.api.v2.FullScheduleDto;
import com.norradex.inforino.core.api.v2.ImageDto;
import com.norradex.inforino.core.api.v2.PriceListCategoriesDto;
import com.norradex.inforino.core.api.v2.PriceListProductsDto;
import com.norradex.inforino.core.api.v2.PriceListUpdateDto;
import com.norradex.inforino.core.api.v2.RegionsDto;
import com.norradex.inforino.core.api.v2.SuruzEvents;
import com.norradex.inforino.core.api.v2.SuruzGroups;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * Holds only static methods and a log tag, so all shared state lives in the database behind Core's
 * DaoSession.
 */
public class DatabaseHelper {
    private static final String TAG = "DatabaseHelper";

    /**
     * Completion callback used by updateMenuV2. The payload argument is a tag naming what was
     * updated, and the only value passed in this class is "menu".
     */
    public interface DatabaseUpdateListener {
        void databaseUpdateCompleted(Object payload);
    }

    /**
     * Replaces the whole menu inside one transaction, then posts a completion call to the UI
     * thread. A null payload leaves the six tables cleared at the top empty. The three parameter
     * tables, however, are only cleared inside the non-null branch, so they keep their old rows.
     */
    public static void updateMenuV2(FullMenuDto payload, DatabaseUpdateListener listener) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                MenuCategoryDao menuCategoryDao = daoSession.getMenuCategoryDao();
                MenuTypeDao menuTypeDao = daoSession.getMenuTypeDao();
                MenuItemDao menuItemDao = daoSession.getMenuItemDao();
                MenuItemPriceDao itemPriceDao = daoSession.getMenuItemPriceDao();
                MenuItemPortionDao itemPortionDao = daoSession.getMenuItemPortionDao();
                MenuCategoryParamDao categoryParamDao = daoSession.getMenuCategoryParamDao();
                MenuCategoryParamValueDao categoryParamValueDao = daoSession.getMenuCategoryParamValueDao();
                MenuPositionParamValueDao positionParamValueDao = daoSession.getMenuPositionParamValueDao();
                MenuItemVariantDao itemVariantDao = daoSession.getMenuItemVariantDao();

                // All six tables are emptied before any insert, children such as prices and
                // portions before their items and categories, so the menu is rebuilt only from
                // this payload.
                itemPriceDao.deleteAll();
                itemPortionDao.deleteAll();
                menuItemDao.deleteAll();
                menuTypeDao.deleteAll();
                menuCategoryDao.deleteAll();
                itemVariantDao.deleteAll();

                if (payload != null) {
                    if (payload.getCategories() != null) {
                        // Categories go in first because the types loop below loads each type's
                        // category by id. The searchable field is an upper-cased copy of the
                        // title, so "Pizza" becomes "PIZZA". A null title would throw and roll the
                        // transaction back.
                        for (MenuCategory category : payload.getCategories()) {
                            category.setSearchable(category.getTitle().toUpperCase());
                            menuCategoryDao.insertOrReplace(category);
                        }
                    }

                    if (payload.getTypes() != null) {
                        // Each type overwrites its category's hasNoTypes flag with the negation of
                        // its own visibility. When a category has several types, the last one in
                        // the payload decides: a visible type followed by a hidden one gives
                        // hasNoTypes true. A type whose category id is not stored is inserted
                        // without touching any category.
                        for (MenuType type : payload.getTypes()) {
                            type.setSearchable(type.getTitle().toUpperCase());
                            menuTypeDao.insertOrReplace(type);
                            MenuCategory category = menuCategoryDao.load(type.getMenuCategoryId());
                            if (category != null) {
                                category.setHasNoTypes(!type.getVisible());
                                menuCategoryDao.update(category);
                            }
                        }
                    }

                    if (payload.getPositions() != null) {
                        for (MenuItem menuItem : payload.getPositions()) {
                            // Searchable text is the title and description, upper-cased and joined
                            // by one space, so "Tea" and "Green leaf" give "TEA GREEN LEAF". Items
                            // use plain insert, unlike categories and types, so a row whose key is
                            // already present makes the insert throw, which aborts the whole menu
                            // transaction.
                            menuItem.setSearchable(menuItem.getTitle().toUpperCase() + " " + menuItem.getDescr().toUpperCase());
                            menuItemDao.insert(menuItem);
                        }
                    }

                    if (payload.getPortions() != null) {
                        // Portions arrive as a map from menu item id to a list of sizes, and each
                        // size becomes its own row. For example, {5: [250, 400]} yields two rows
                        // with menuItemId 5. These rows are not checked against the items inserted
                        // above.
                        for (Map.Entry<Long, List<Integer>> entry : payload.getPortions().entrySet()) {
                            for (Integer portion : entry.getValue()) {
                                MenuItemPortion itemPortion = new MenuItemPortion();
                                itemPortion.setMenuItemId(entry.getKey());
                                itemPortion.setPortion(portion);
                                itemPortionDao.insert(itemPortion);
                            }
                        }
                    }

                    if (payload.getPrices() != null) {
                        // Prices have the same shape as portions: one row per float in each list,
                        // keyed by the map's item id.
                        for (Map.Entry<Long, List<Float>> entry : payload.getPrices().entrySet()) {
                            for (Float price : entry.getValue()) {
                                MenuItemPrice itemPrice = new MenuItemPrice();
                                itemPrice.setMenuItemId(entry.getKey());
                                itemPrice.setPrice(price);
                                itemPriceDao.insert(itemPrice);
                            }
                        }
                    }

                    // The three parameter tables are cleared and refilled in bulk.
                    // insertOrReplaceInTx keeps a key that is repeated in the payload from failing
                    // the insert.
                    categoryParamDao.deleteAll();
                    if (payload.getCategoryParams() != null) {
                        categoryParamDao.insertOrReplaceInTx(payload.getCategoryParams());
                    }
                    categoryParamValueDao.deleteAll();
                    if (payload.getCategoryParamValues() != null) {
                        categoryParamValueDao.insertOrReplaceInTx(payload.getCategoryParamValues());
                    }
                    positionParamValueDao.deleteAll();
                    if (payload.getPositionValues() != null) {
                        positionParamValueDao.insertOrReplaceInTx(payload.getPositionValues());
                    }
                    // Variants were already cleared at the top, so this bulk insert only adds the
                    // payload's rows.
                    if (payload.getVariants() != null) {
                        itemVariantDao.insertOrReplaceInTx(payload.getVariants());
                    }
                }
                // The listener is called only when Core has a current activity and a listener was
                // given; with no activity it is never called. runOnUiThread delivers the call on
                // the main thread, so the listener may touch views.
                Activity activity = Core.getInstance().getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.databaseUpdateCompleted("menu");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Merges the offer list into the table in one transaction while keeping each known offer's
     * read flag. A null payload changes nothing. An empty array updates nothing and also skips the
     * delete below, so every stored offer stays.
     */
    public static void updateOffers(final Offer[] payload) {
        Log.d(TAG, "updateOffers");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        final OfferDao offerDao = daoSession.getOfferDao();

        if (payload != null) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    List<Long> offerIds = new ArrayList<>();
                    for (Offer offer : payload) {
                        Long id = offer.getId();
                        offerIds.add(id);
                        Offer exists = offerDao.load(id);
                        if (exists == null) {
                            // A new offer counts as already read when it has no end date or ended
                            // before the app's first install time. For example, an install time of
                            // 1000 with an end date of 900 gives read, while an end date of 1200
                            // gives unread.
                            boolean isExpired = offer.getEndDate() == null || Core.getInstance().getFirstInstallUnixtime() > offer.getEndDate();
                            offer.setIsRead(isExpired);
                            offerDao.insert(offer);
                        } else {
                            // An existing row is overwritten with the server copy, but the locally
                            // stored read flag is carried over so it survives refreshes.
                            offer.setIsRead(exists.getIsRead());
                            offerDao.update(offer);
                        }
                    }
                    // Offers absent from the payload are removed. The size check keeps the NOT IN
                    // query from running with an empty id list.
                    if (offerIds.size() > 0) {
                        List<Offer> toDelete = offerDao.queryBuilder().where(OfferDao.Properties.Id.notIn(offerIds)).list();
                        offerDao.deleteInTx(toDelete);
                    }

                }
            });
        }
    }

    /**
     * Upserts news items and rebuilds the photo rows in one transaction. Items missing from the
     * payload stay in the table, but every photo row is deleted first, so afterwards only items in
     * this payload have photos.
     */
    public static void updateNews(final NewsItemDto[] payload) {
        Log.d(TAG, "updateNews");

        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                NewsItemDao newsDao = daoSession.getNewsItemDao();
                NewsItemPhotoDao photosDao = daoSession.getNewsItemPhotoDao();
                photosDao.deleteAll();
                for (NewsItemDto item : payload) {
                    Long id = item.getId();
                    // Known items keep their stored read flag, and new items are marked read when
                    // dated before the first install. getTime() is in milliseconds, so dividing by
                    // 1000 gives seconds: a date of 5,000,000 ms becomes 5000 before the
                    // comparison.
                    NewsItem exists = newsDao.load(id);
                    if (exists != null) {
                        item.setIsRead(exists.getIsRead());
                        newsDao.update(item);
                    } else {
                        boolean isExpired = Core.getInstance().getFirstInstallUnixtime() > (item.getDate().getTime() / 1000);
                        item.setIsRead(isExpired);
                        // insertOrReplace returns the row id, which links the photos below; for
                        // known items the payload's own id is used instead.
                        id = newsDao.insertOrReplace(item);
                    }
                    for (String photo : item.getPhotos()) {
                        NewsItemPhoto itemPhoto = new NewsItemPhoto();
                        itemPhoto.setNewsId(id);
                        itemPhoto.setImageUrl(photo);
                        photosDao.insert(itemPhoto);
                    }
                }
                Log.d(TAG, "updateNews finished");
            }
        });
    }

    /**
     * Replaces all videos with the payload. The delete and the bulk insert are separate
     * transactions, so a reader in between can see an empty table.
     */
    public static void updateVideos(Video[] payload) {
        Log.d(TAG, "updateVideos");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        VideoDao videoDao = daoSession.getVideoDao();
        videoDao.deleteAll();
        videoDao.insertOrReplaceInTx(payload);
    }

    /**
     * Replaces all addresses and their work schedules in one transaction. Each schedule row is
     * tied to its address by copying that address's id into addressId.
     */
    public static void updateAddresses(final Address[] addressList) {
        Log.d(TAG, "updateAddresses");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                AddressDao addressDao = daoSession.getAddressDao();
                WorkScheduleDao workScheduleDao = daoSession.getWorkScheduleDao();
                addressDao.deleteAll();
                workScheduleDao.deleteAll();
                for (Address address : addressList) {
                    addressDao.insertOrReplace(address);
                    for (WorkSchedule workSchedule : address.getSchedule()) {
                        workSchedule.setAddressId(address.getId());
                        workScheduleDao.insertOrReplace(workSchedule);
                    }
                }
            }
        });
    }

    /**
     * Replaces all team members. As with videos, the delete and the insert are not wrapped in one
     * transaction.
     */
    public static void updateTeam(TeamMember[] payload) {
        Log.d(TAG, "updateTeam");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        TeamMemberDao teamDao = daoSession.getTeamMemberDao();
        teamDao.deleteAll();
        teamDao.insertOrReplaceInTx(payload);
    }

    /**
     * Returns an unexecuted query over team members sorted by sortOrder, which callers can refine
     * further or list. In separate-address mode it keeps members whose addressId is 0 or equals
     * the current address. With current address 3, members at 0 and 3 match and those at 5 do not.
     */
    public static QueryBuilder<TeamMember> getTeamQueryBuilder() {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        TeamMemberDao teamDao = daoSession.getTeamMemberDao();
        QueryBuilder<TeamMember> qb = teamDao.queryBuilder().orderAsc(TeamMemberDao.Properties.SortOrder);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            qb.whereOr(
                    TeamMemberDao.Properties.AddressId.eq(0),
                    TeamMemberDao.Properties.AddressId.eq(Core.getInstance().getAddressId())
            );
        }
        return qb;
    }

    /**
     * Replaces schedule categories, types and appointments from the older DTO. Each table is
     * cleared and refilled through separate DAO calls rather than one transaction.
     */
    public static void updateSchedule(ScheduleDto payload) {
        Log.d(TAG, "updateSchedule(ScheduleDto)");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.getScheduleCategoryDao().deleteAll();
        daoSession.getScheduleTypeDao().deleteAll();
        daoSession.getAppointmentDao().deleteAll();
        daoSession.getScheduleCategoryDao().insertOrReplaceInTx(payload.getCategories());
        daoSession.getScheduleTypeDao().insertOrReplaceInTx(payload.getTypes());
        daoSession.getAppointmentDao().insertOrReplaceInTx(payload.getSchedule());
    }

    /**
     * Rebuilds the six schedule-event tables in one transaction, and a null payload does nothing.
     * Each table is cleared before its own null check, so a null list inside the payload leaves
     * that table empty.
     */
    public static void updateSchedule(FullScheduleDto payload) {
        Log.d(TAG, "updateSchedule(FullScheduleDto)");
        if (payload != null) {
            DaoSession daoSession = Core.getInstance().getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    ScheduleEventDao eventDao = daoSession.getScheduleEventDao();
                    ScheduleEventTypeDao typeDao = daoSession.getScheduleEventTypeDao();
                    ScheduleEventPlacesDao placesDao = daoSession.getScheduleEventPlacesDao();
                    ScheduleEventParamsDao paramsDao = daoSession.getScheduleEventParamsDao();
                    ScheduleEventCatalogDao catalogDao = daoSession.getScheduleEventCatalogDao();
                    ScheduleEventCatalogImageDao catalogImageDao = daoSession.getScheduleEventCatalogImageDao();

                    eventDao.deleteAll();
                    if (payload.getEvents() != null) {
                        eventDao.insertOrReplaceInTx(payload.getEvents());
                    }
                    typeDao.deleteAll();
                    if (payload.getTypes() != null) {
                        typeDao.insertOrReplaceInTx(payload.getTypes());
                    }
                    placesDao.deleteAll();
                    if (payload.getPlaces() != null) {
                        placesDao.insertOrReplaceInTx(payload.getPlaces());
                    }
                    paramsDao.deleteAll();
                    if (payload.getParams() != null) {
                        for(ScheduleEventParams params : payload.getParams()) {
                            paramsDao.insertOrReplace(params);
                        }
                    }
                    catalogDao.deleteAll();
                    if (payload.getCatalog() != null) {
                        for (ScheduleEventCatalog catalog : payload.getCatalog()) {
                            catalogDao.insertOrReplace(catalog);
                        }
                    }
                    catalogImageDao.deleteAll();
                    if (payload.getPhotos() != null) {
                        // Photos arrive as a map from catalog id to a list of URLs, and each URL
                        // becomes one image row pointing at that catalog entry.
                        for (Map.Entry<Long, List<String>> entry : payload.getPhotos().entrySet()) {
                            for (String photo : entry.getValue()) {
                                ScheduleEventCatalogImage image = new ScheduleEventCatalogImage();
                                image.setCatalogId(entry.getKey());
                                image.setUrl(photo);
                                catalogImageDao.insertOrReplace(image);
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * Replaces albums and their photos through an AsyncSession, so the method returns before any
     * of this work runs. Inside the runnable, the async calls only queue operations, which then
     * run in queue order: photos are deleted before albums, and photos are inserted before albums.
     * The "finished" log therefore marks the queuing, not completion.
     */
    public static void updateGallery(final GalleryDto payload) {
        Log.d(TAG, "updateGallery");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        final AsyncSession async = daoSession.startAsyncSession();
        async.runInTx(new Runnable() {
            @Override
            public void run() {
                async.deleteAll(AlbumPhoto.class);
                async.deleteAll(Album.class);
                async.insertOrReplaceInTx(AlbumPhoto.class, payload.getPhotos());
                async.insertOrReplaceInTx(Album.class, payload.getAlbums());
                Log.d(TAG, "updateGallery finished");
            }
        });
    }

    /**
     * Builds an appointment query ordered by date, then start time, limited to the current address
     * in separate-address mode. With a start date it keeps appointments from startDate through the
     * same moment one day later. BETWEEN includes both ends, so an appointment exactly at the end
     * also matches.
     */
    public static QueryBuilder<Appointment> getScheduleQueryBuilder(Date startDate) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        AppointmentDao scheduleDao = daoSession.getAppointmentDao();
        QueryBuilder<Appointment> qb = scheduleDao
                .queryBuilder()
                .orderAsc(AppointmentDao.Properties.Date, AppointmentDao.Properties.StartTime);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            qb.where(AppointmentDao.Properties.AddressId.eq(Core.getInstance().getAddressId()));
        }
        if (startDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Date endDate = calendar.getTime();
            qb.where(
                    AppointmentDao.Properties.Date.between(startDate, endDate)
            );
        }
        return qb;
    }

    /**
     * Delegates with both dates null, so events on every date match.
     */
    public static QueryBuilder<ScheduleEvent> getScheduleQueryBuilder(Long locationId, Long categoryId) {
        return getScheduleQueryBuilder(locationId, categoryId, null, null);
    }

    /**
     * Computes a one-day window. setTime replaces the whole instant held by the midnight calendar
     * with dateStart, so the end is dateStart plus one calendar day, for example 09:30 one day to
     * 09:30 the next. dateStart must not be null, because setTime reads it.
     */
    public static QueryBuilder<ScheduleEvent> getScheduleQueryBuilder(Long locationId, Long categoryId, Date dateStart) {
        Calendar calendar = Utils.getNormalizedMidnightCalendar();
        calendar.setTime(dateStart);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getScheduleQueryBuilder(locationId, categoryId, dateStart, calendar.getTime());
    }



    /**
     * Builds the schedule-event query ordered by date, then start time. The address filter applies
     * only in separate-address mode with a positive address id, while the place filter always
     * applies. A categoryId of 0 means every type; because it is a Long, it must be non-null,
     * since the comparison unboxes it.
     */
    public static QueryBuilder<ScheduleEvent> getScheduleQueryBuilder(Long locationId, Long categoryId, Date dateFrom, Date dateTo) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        ScheduleEventDao scheduleDao = daoSession.getScheduleEventDao();
        QueryBuilder<ScheduleEvent> qb = scheduleDao
                .queryBuilder()
                .orderAsc(ScheduleEventDao.Properties.Date, ScheduleEventDao.Properties.StartTime);
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
            qb.where(ScheduleEventDao.Properties.AddressId.eq(Core.getInstance().getAddressId()));
        }
        qb.where(ScheduleEventDao.Properties.PlaceId.eq(locationId));
        if (categoryId != 0) {
            qb.where(ScheduleEventDao.Properties.TypeId.eq(categoryId));
        }
        // With either date null, no date filter is applied. dateFrom is included, dateTo is not.
        if (dateFrom != null && dateTo != null) {
            qb.where(
                    ScheduleEventDao.Properties.Date.ge(dateFrom), ScheduleEventDao.Properties.Date.lt(dateTo)
            );
        }
        return qb;
    }

    /**
     * Replaces freeze rules with the payload through a clear and a bulk insert, which are not
     * wrapped in one transaction.
     */
    public static void updateFreezeRules(FreezeRule[] payload) {
        FreezeRuleDao freezeRuleDao = Core.getInstance().getDaoSession().getFreezeRuleDao();
        freezeRuleDao.deleteAll();
        freezeRuleDao.insertOrReplaceInTx(payload);
    }

    /**
     * Rebuilds delivery rules, schedule and prices in one transaction. A null payload leaves those
     * three tables empty, and each list is inserted only when present.
     */
    public static void updateDeliveryRules(final DeliveryDto payload, final BaseActivity listener) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                DeliveryRulesDao rulesDao = daoSession.getDeliveryRulesDao();
                DeliveryScheduleDao shedDao = daoSession.getDeliveryScheduleDao();
                DeliveryPricesDao priceDao = daoSession.getDeliveryPricesDao();

                rulesDao.deleteAll();
                shedDao.deleteAll();
                priceDao.deleteAll();

                if (payload != null) {
                    if (payload.getRules() != null) {
                        rulesDao.insertOrReplaceInTx(payload.getRules());
                    }
                    if (payload.getSchedule() != null) {
                        shedDao.insertOrReplaceInTx(payload.getSchedule());
                    }
                    if (payload.getPrices() != null) {
                        priceDao.insertOrReplaceInTx(payload.getPrices());
                    }
                    if (payload.getTimed() != null) {
                        daoSession.getDeliveryPriceTimedDao().insertOrReplaceInTx(payload.getTimed());
                    }
                }
            }
        });
    }

    /**
     * Merges a price-list delta in one transaction rather than rebuilding everything. Categories,
     * properties and products are upserted, and product properties are fully replaced. Photos and
     * category links are replaced only for the categories and products named in the payload.
     */
    public static void updatePriceList(final PriceListUpdateDto payload) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                PriceCategoryDao categoryDao = daoSession.getPriceCategoryDao();
                PriceCategoryImageDao categoryImageDao = daoSession.getPriceCategoryImageDao();

                if (payload != null) {
                    if (payload.getCategories() != null) {
                        Log.d(TAG, "Updating categories: " + payload.getCategories().size());
                        for (PriceCategory category : payload.getCategories()) {
                            // Searchable text joins the upper-cased title, brief and description
                            // with single spaces, so "Tea", "Hot" and "Black" give "TEA HOT
                            // BLACK". A null part throws and rolls the transaction back.
                            category.setSearchable(category.getTitle().toUpperCase() + " "
                                + category.getBrief().toUpperCase() + " "
                                + category.getDescription().toUpperCase());
                            categoryDao.insertOrReplace(category);
                        }
                    }
                    if (payload.getCategoryPhotos() != null) {
                        for (Map.Entry<Long, List<ImageDto>> images : payload.getCategoryPhotos().entrySet()) {
                            // Each map key must name a category that is already stored or was
                            // inserted above, since a null from load would make getImages throw.
                            // The category's current images are deleted one by one before the new
                            // ones are inserted under the server's image ids.
                            PriceCategory categoryItem = categoryDao.load(images.getKey());
                            for(PriceCategoryImage image : categoryItem.getImages()) {
                                categoryImageDao.delete(image);
                            }

                            for (ImageDto image : images.getValue()) {
                                PriceCategoryImage itemPhoto = new PriceCategoryImage(image.getId());
                                itemPhoto.setCategoryId(images.getKey());
                                itemPhoto.setUrl(image.getUrl());
                                categoryImageDao.insertOrReplace(itemPhoto);
                            }
                        }
                    }

                    if (payload.getProperties() != null) {
                        daoSession.getPricePropertyDao().insertOrReplaceInTx(payload.getProperties());
                    }

                    // Product properties are cleared and refilled on every call, unlike the
                    // properties above, which are only upserted.
                    daoSession.getPriceProductPropertyDao().deleteAll();
                    if (payload.getProductProperties() != null) {
                        daoSession.getPriceProductPropertyDao().insertOrReplaceInTx(payload.getProductProperties());
                    }

                    PriceProductToCategoryDao relDao = daoSession.getPriceProductToCategoryDao();
                    PriceProductDao productDao = daoSession.getPriceProductDao();
                    PriceProductImageDao productImageDao = daoSession.getPriceProductImageDao();
                    if (payload.getProducts() != null) {
                        Log.d(TAG, "Updating products: " + payload.getProducts().size());
                        for (PriceProduct product : payload.getProducts()) {
                            Log.d(TAG, "Inserting product id: " + product.getId());
                            product.setSearchable(product.getTitle().toUpperCase() + " "
                                    + product.getBrief().toUpperCase() + " "
                                    + product.getDescription().toUpperCase() + " "
                                    + product.getArticle().toUpperCase());
                            // After each product is upserted, its existing category links are
                            // deleted. The payload's relations are inserted only at the end, so a
                            // product's links afterwards come only from this payload. Doing the
                            // deletes before the insert keeps the new links from being removed.
                            productDao.insertOrReplace(product);
                            relDao.deleteInTx(relDao.queryBuilder().where(PriceProductToCategoryDao.Properties.ProductId.eq(product.getId())).list());
                        }
                    }
                    // Save images for products
                    if (payload.getProductPhotos() != null) {
                        for (Map.Entry<Long, List<ImageDto>> images : payload.getProductPhotos().entrySet()) {
                            // Uses the same image replacement as categories: the product must
                            // already be stored, and its old images are deleted before the
                            // payload's are inserted.
                            PriceProduct productItem = productDao.load(images.getKey());
                            for(PriceProductImage image : productItem.getImages()) {
                                productImageDao.delete(image);
                            }

                            for (ImageDto image : images.getValue()) {
                                PriceProductImage itemPhoto = new PriceProductImage(image.getId());
                                itemPhoto.setProductId(images.getKey());
                                itemPhoto.setUrl(image.getUrl());
                                productImageDao.insertOrReplace(itemPhoto);
                            }
                        }
                    }
                    // Relations go in last, after every listed product's old links have been
                    // deleted in the loop above.
                    if (payload.getRelations() != null) {
                        relDao.insertOrReplaceInTx(payload.getRelations());
                    }
                }
            }
        });
    }

    /**
     * Upserts price categories, their photos, properties and the full relation set on an
     * AsyncSession, so the method returns before the work runs. Direct DAO calls inside the
     * runnable execute immediately within the async transaction. Calls on session only queue
     * further operations that run afterwards in order, so category rows are written before the
     * queued photo, relation and property operations.
     */
    public static void updatePriceListCategories(final PriceListCategoriesDto payload) {
        Log.d(TAG, "updatePriceListCategories started");
        DaoSession daoSession = Core.getInstance().getDaoSession();
        final AsyncSession session = daoSession.startAsyncSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                if (payload != null) {
                    if (payload.getCategories() != null) {
                        for (PriceCategory category : payload.getCategories()) {
                            category.setSearchable(category.getTitle().toUpperCase() + " "
                                    + category.getBrief().toUpperCase() + " "
                                    + category.getDescription().toUpperCase());
                            Core.getInstance().getDaoSession().getPriceCategoryDao().insertOrReplace(category);
                        }
                    }
                    if (payload.getCategoryPhotos() != null) {
                        for (Map.Entry<Long, List<ImageDto>> images : payload.getCategoryPhotos().entrySet()) {
                            for (ImageDto image : images.getValue()) {
                                PriceCategoryImage itemPhoto = new PriceCategoryImage(image.getId());
                                itemPhoto.setCategoryId(images.getKey());
                                itemPhoto.setUrl(image.getUrl());
                                session.insertOrReplace(itemPhoto);
                            }
                        }
                    }
                    // Every product-to-category link is deleted before the payload's links are
                    // queued. Links not in this payload disappear, and a payload without relations
                    // leaves none.
                    session.deleteAll(PriceProductToCategory.class);
                    if (payload.getRelations() != null) {
                        session.insertOrReplaceInTx(PriceProductToCategory.class, payload.getRelations());
                    }
                    if (payload.getProperties() != null) {
                        session.insertOrReplaceInTx(PriceProperty.class, payload.getProperties());
                    }
                }
                Log.d(TAG, "updatePriceListCategories finished");
            }
        });
    }
    /**
     * Works like updatePriceListCategories, but for products and on a session the caller supplies;
     * a null session does nothing. Products and their photos are written directly when the
     * runnable runs. Clearing and refilling product properties are queued on the session and run
     * afterwards.
     */
    public static void updatePriceListProducts(final PriceListProductsDto payload, AsyncSession session) {
        Log.d(TAG, "updatePriceListProducts started");
        if (session != null) {
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    if (payload != null) {
                        if (payload.getProducts() != null) {
                            Log.d(TAG, "run " + payload.getProducts().size());
                            for (PriceProduct product : payload.getProducts()) {
                                Log.d(TAG,"Inserting product id: " + product.getId());
                                product.setSearchable(product.getTitle().toUpperCase() + " "
                                        + product.getBrief().toUpperCase() + " "
                                        + product.getDescription().toUpperCase() + " "
                                        + product.getArticle().toUpperCase());
                                Core.getInstance().getDaoSession().getPriceProductDao().insertOrReplace(product);
                            }
                        }
                        // Save images for products
                        if (payload.getProductPhotos() != null) {
                            for (Map.Entry<Long, List<ImageDto>> images : payload.getProductPhotos().entrySet()) {
                                for (ImageDto image : images.getValue()) {
                                    PriceProductImage itemPhoto = new PriceProductImage(image.getId());
                                    itemPhoto.setProductId(images.getKey());
                                    itemPhoto.setUrl(image.getUrl());
                                    Core.getInstance().getDaoSession().getPriceProductImageDao().insertOrReplace(itemPhoto);
                                }
                            }
                        }
                        session.deleteAll(PriceProductProperty.class);
                        if (payload.getProductProperties() != null) {
                            session.insertOrReplaceInTx(PriceProductProperty.class, payload.getProductProperties());
                        }
                    }
                    Log.d(TAG, "updatePriceListProducts finished");
                }
            });

        }

    }


    /**
     * Upserts transport companies without clearing the table, so companies missing from the
     * payload remain; a null payload is ignored.
     */
    public static void updateTransportCompanies(TransportCompany[] payload) {
        if (payload != null) {
            Core.getInstance().getDaoSession().getTransportCompanyDao().insertOrReplaceInTx(payload);
        }
    }

    /**
     * Returns the largest value of the given column in the table named by dao, using a raw SELECT
     * MAX query. Being static synchronized, it locks the DatabaseHelper class, so two calls never
     * run this query at the same time. The cursor holds a single row, whose first column is the
     * maximum.
     */
    private synchronized static Integer getVersionPrivate(String dao, Property alias) {
        Database db = Core.getInstance().getDaoSession().getDatabase();
        Cursor cursor = db.rawQuery(String.format("SELECT MAX(%s) FROM %s", alias.columnName, dao), null);
        if (cursor == null) {
            return 0;
        } else {
            cursor.moveToFirst();
            int result = cursor.getInt(0);
            cursor.close();
            return result;
        }
    }

    /**
     * Reads the stored version for an alias and returns 0 when no row matches. updateVersion
     * stores rows under the table name, so that same name must be passed here to read them back.
     */
    public static Integer getVersion(String type) {
        VersionsDao versionsDao = Core.getInstance().getDaoSession().getVersionsDao();
        List<Versions> versions = versionsDao.queryBuilder().where(VersionsDao.Properties.Alias.eq(type)).limit(1).list();
        return versions.size() == 0 ? Integer.valueOf(0) : versions.get(0).getVersion();
    }

    /**
     * Stores the current maximum of the column as the version under the table name. For example,
     * if the column's largest value is 42, a Versions row with alias set to that table name and
     * version 42 is written.
     */
    public static void updateVersion(String dao, Property alias) {
        Integer version = getVersionPrivate(dao, alias);

        VersionsDao versionsDao = Core.getInstance().getDaoSession().getVersionsDao();
        Versions versions = new Versions();
        versions.setAlias(dao);
        versions.setVersion(version);
        versionsDao.insertOrReplace(versions);
    }

    /**
     * Upserts order types; a null result is ignored, and existing rows are never removed here.
     */
    public static void updateOrderTypes(OrderType[] result) {
        if (result != null) {
            Core.getInstance().getDaoSession().getOrderTypeDao().insertOrReplaceInTx(result);
        }
    }

    /**
     * Upserts a single card upload and ignores null. The next two methods do the same for card
     * upload params and the card upload image.
     */
    public static void updateCardUpload(CardUpload result) {
        if (result != null) {
            Core.getInstance().getDaoSession().getCardUploadDao().insertOrReplace(result);
        }
    }

    public static void updateCardUploadParams(CardUploadParams result) {
        if (result != null) {
            Core.getInstance().getDaoSession().getCardUploadParamsDao().insertOrReplace(result);
        }
    }

    public static void updateCardUploadImage(CardUploadImage result) {
        if (result != null) {
            Core.getInstance().getDaoSession().getCardUploadImageDao().insertOrReplace(result);
        }
    }

    /**
     * Rebuilds addresses, work schedules, farmers and both farmer photo tables in one transaction.
     * All five tables are cleared first. The payload itself must not be null, because its lists
     * are read directly.
     */
    public static void updateAddresses(final AddressesDto payload) {
        DaoSession daoSession = Core.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                AddressDao addressDao = daoSession.getAddressDao();
                WorkScheduleDao scheduleDao = daoSession.getWorkScheduleDao();
                FarmerDao farmerDao = daoSession.getFarmerDao();
                FarmerPhotoDao farmerPhotoDao = daoSession.getFarmerPhotoDao();
                FarmerMapPhotoDao mapPhotoDao = daoSession.getFarmerMapPhotoDao();

                addressDao.deleteAll();
                scheduleDao.deleteAll();
                farmerDao.deleteAll();
                farmerPhotoDao.deleteAll();
                mapPhotoDao.deleteAll();

                if (payload.getAddresses() != null) {
                    for (Address address : payload.getAddresses()) {
                        addressDao.insertOrReplace(address);
                    }
                }
                if (payload.getSchedule() != null) {
                    // Schedules arrive as a map from address id to a list of schedules, and each
                    // row takes the map key as its address id.
                    for (Map.Entry<Long, List<WorkSchedule>> entry : payload.getSchedule().entrySet()) {
                        for (WorkSchedule workSchedule : entry.getValue()) {
                            workSchedule.setAddressId(entry.getKey());
                            scheduleDao.insertOrReplace(workSchedule);
                        }
                    }
                }
                if (payload.getFarmers() != null) {
                    for (Farmer farmer : payload.getFarmers()) {
                        // insertOrReplace returns the farmer's row id, which links the photos
                        // below. Only the first map photo is kept, and only when that list is
                        // non-empty.
                        Long farmerId = farmerDao.insertOrReplace(farmer);
                        if (farmer.getMap() != null && farmer.getMap().size() > 0) {
                            FarmerMapPhoto map = farmer.getMap().get(0);
                            map.setFarmerId(farmerId);
                            mapPhotoDao.insertOrReplace(map);
                        }
                        if (farmer.getPhotos() != null) {
                            for (FarmerPhoto photo : farmer.getPhotos()) {
                                photo.setFarmerId(farmerId);
                                farmerPhotoDao.insertOrReplace(photo);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears order terms even when the result is null, so null leaves the table empty; otherwise
     * the new terms are inserted.
     */
    public static void updateTerms(OrderTerms[] result) {
        Core.getInstance().getDaoSession().getOrderTermsDao().deleteAll();
        if (result != null) {
            Core.getInstance().getDaoSession().getOrderTermsDao().insertOrReplaceInTx(result);
        }
    }

    /**
     * Rebuilds delivery regions and their weights in one transaction, and a null payload changes
     * nothing. Weights arrive as a map from region id to a list, and each weight takes the key as
     * its region id.
     */
    public static void updateRegions(final RegionsDto payload) {
        if (payload != null) {
            DaoSession daoSession = Core.getInstance().getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    DeliveryRegionDao deliveryRegionDao = daoSession.getDeliveryRegionDao();
                    DeliveryRegionWeightDao deliveryRegionWeightDao = daoSession.getDeliveryRegionWeightDao();

                    deliveryRegionDao.deleteAll();
                    deliveryRegionWeightDao.deleteAll();

                    if (payload.getRegions() != null) {
                        for (DeliveryRegion address : payload.getRegions()) {
                            deliveryRegionDao.insertOrReplace(address);
                        }
                    }
                    if (payload.getWeights() != null) {
                        for (Map.Entry<Long, List<DeliveryRegionWeight>> entry : payload.getWeights().entrySet()) {
                            for (DeliveryRegionWeight weight : entry.getValue()) {
                                weight.setRegionId(entry.getKey());
                                deliveryRegionWeightDao.insertOrReplace(weight);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces discount card tiers; a null list leaves the table empty.
     */
    public static void updateDiscountCardTiers(List<DiscountCardTier> payload) {
        Core.getInstance().getDaoSession().getDiscountCardTierDao().deleteAll();
        if (payload != null) {
            Core.getInstance().getDaoSession().getDiscountCardTierDao().insertOrReplaceInTx(payload);
        }
    }

    /**
     * Upserts notifications; rows missing from the result are kept, and a null result is ignored.
     */
    public static void updateNotifications(Notification[] result) {
        if (result != null) {
            Core.getInstance().getDaoSession().getNotificationDao().insertOrReplaceInTx(result);
        }
    }

    /**
     * Rebuilds events and event photos for a non-null payload, without a transaction around the
     * steps. Photos arrive as a map from event id to a list of URLs, giving one row per URL.
     */
    public static void updateEvents(EventsDto payload) {
        if (payload != null) {
            EventDao eventDao = Core.getInstance().getDaoSession().getEventDao();
            EventPhotoDao eventPhotoDao = Core.getInstance().getDaoSession().getEventPhotoDao();
            eventDao.deleteAll();
            eventPhotoDao.deleteAll();

            if (payload.getEvents() != null) {
                eventDao.insertOrReplaceInTx(payload.getEvents());
            }
            if (payload.getPhotos() != null) {
                for (Map.Entry<Long, List<String>> entry : payload.getPhotos().entrySet()) {
                    for(String photo : entry.getValue()) {
                        EventPhoto eventPhoto = new EventPhoto();
                        eventPhoto.setEventId(entry.getKey());
                        eventPhoto.setPhotoUrl(photo);
                        eventPhotoDao.insertOrReplace(eventPhoto);
                    }
                }
            }
        }
    }

    /**
     * Replaces payment options only when the payload is non-null, so null keeps the old rows,
     * unlike updateTerms.
     */
    public static void updatePaymentMethods(PaymentOptions[] payload) {
        if (payload != null) {
            PaymentOptionsDao paymentOptionsDao = Core.getInstance().getDaoSession().getPaymentOptionsDao();
            paymentOptionsDao.deleteAll();
            paymentOptionsDao.insertOrReplaceInTx(payload);
        }
    }

    /**
     * Rebuilds the eight Suruz tables in one transaction. Each table is cleared before its own
     * null check, so a missing list leaves that table empty. Teachers and subgroups get an
     * upper-cased copy of their name or title as searchable text, so "Group a" becomes "GROUP A".
     */
    public static void updateSuruz(SuruzGroups payload) {
        if (payload != null) {
            DaoSession daoSession = Core.getInstance().getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    SuruzStudyTypeDao studyTypeDao = daoSession.getSuruzStudyTypeDao();
                    SuruzCourseDao courseDao = daoSession.getSuruzCourseDao();
                    SuruzSemesterDao semesterDao = daoSession.getSuruzSemesterDao();
                    SuruzTeacherDao teacherDao = daoSession.getSuruzTeacherDao();
                    SuruzGroupDao groupDao = daoSession.getSuruzGroupDao();
                    SuruzSubGroupDao subGroupDao = daoSession.getSuruzSubGroupDao();
                    SuruzFacultyDao facultyDao = daoSession.getSuruzFacultyDao();
                    SuruzSpecializationDao specializationDao = daoSession.getSuruzSpecializationDao();

                    studyTypeDao.deleteAll();
                    if (payload.getStudyTypes() != null) {
                        studyTypeDao.insertOrReplaceInTx(payload.getStudyTypes());
                    }
                    courseDao.deleteAll();
                    if (payload.getCourses() != null) {
                        courseDao.insertOrReplaceInTx(payload.getCourses());
                    }
                    semesterDao.deleteAll();
                    if (payload.getSemesters() != null) {
                        semesterDao.insertOrReplaceInTx(payload.getSemesters());
                    }
                    teacherDao.deleteAll();
                    if (payload.getTeachers() != null) {
                        for (SuruzTeacher teacher : payload.getTeachers()) {
                            teacher.setSearchable(teacher.getName().toUpperCase());
                            teacherDao.insertOrReplace(teacher);
                        }
                    }

                    groupDao.deleteAll();
                    if (payload.getGroups() != null) {
                        groupDao.insertOrReplaceInTx(payload.getGroups());
                    }

                    subGroupDao.deleteAll();
                    if (payload.getSubgroups() != null) {
                        for (SuruzSubGroup subGroup : payload.getSubgroups()) {
                            subGroup.setSearchable(subGroup.getTitle().toUpperCase());
                            subGroupDao.insertOrReplace(subGroup);
                        }
                    }

                    facultyDao.deleteAll();
                    if (payload.getFaculties() != null) {
                        facultyDao.insertOrReplaceInTx(payload.getFaculties());
                    }

                    specializationDao.deleteAll();
                    if (payload.getSpecializations() != null) {
                        specializationDao.insertOrReplaceInTx(payload.getSpecializations());
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the Suruz event table and its group, teacher and subgroup link tables in one
     * transaction, clearing each table before its own null check.
     */
    public static void updateSuruzEvents(SuruzEvents payload) {
        if (payload != null) {
            DaoSession daoSession = Core.getInstance().getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    SuruzEventDao eventDao = daoSession.getSuruzEventDao();
                    SuruzEventGroupDao eventGroupDao = daoSession.getSuruzEventGroupDao();
                    SuruzEventTeacherDao eventTeacherDao = daoSession.getSuruzEventTeacherDao();
                    SuruzEventSubgroupDao eventSubgroupDao = daoSession.getSuruzEventSubgroupDao();

                    eventDao.deleteAll();
                    if (payload.getEvents() != null) {
                        eventDao.insertOrReplaceInTx(payload.getEvents());
                    }
                    eventGroupDao.deleteAll();
                    if (payload.getEventGroups() != null) {
                        eventGroupDao.insertOrReplaceInTx(payload.getEventGroups());
                    }
                    eventTeacherDao.deleteAll();
                    if (payload.getEventTeachers() != null) {
                        eventTeacherDao.insertOrReplaceInTx(payload.getEventTeachers());
                    }
                    eventSubgroupDao.deleteAll();
                    if (payload.getEventSubgroups() != null) {
                        eventSubgroupDao.insertOrReplaceInTx(payload.getEventSubgroups());
                    }
                }
            });
        }
    }

    /**
     * Replaces complimentary positions; a null result leaves the table empty.
     */
    public static void updateCompliments(ComplimentaryPosition[] result) {
        ComplimentaryPositionDao complimentaryPositionDao = Core.getInstance().getDaoSession().getComplimentaryPositionDao();
        complimentaryPositionDao.deleteAll();
        if (result != null) {
            complimentaryPositionDao.insertOrReplaceInTx(result);
        }
    }

    /**
     * Clears the session's cached entities, so later loads read rows from the database instead of
     * returning objects held in memory.
     */
    public static void clearSession() {
        Core.getInstance().getDaoSession().clear();
    }


}
