/*
 * Builds and manages the app's SQLite schema through greenDAO. The static helpers create or drop
 * every entity table through its DAO, the nested open helpers decide when that happens, and a
 * DaoMaster instance registers each DAO class so it can hand out DaoSession objects. The usual
 * path is an open helper opening the file: Android calls onCreate for a new database, or onUpgrade
 * when the stored version is below SCHEMA_VERSION. A DaoMaster then wraps that database, and
 * newSession returns the session that callers query through. The same 77 DAOs appear in
 * createAllTables, dropAllTables and the constructor, in the same order, and the three lists must
 * stay in step.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.AlbumDao;
import com.norradex.inforino.core.database.AlbumPhotoDao;
import com.norradex.inforino.core.database.AppointmentDao;
import com.norradex.inforino.core.database.CardUploadDao;
import com.norradex.inforino.core.database.CardUploadImageDao;
import com.norradex.inforino.core.database.CardUploadParamsDao;
import com.norradex.inforino.core.database.CorrespondentDao;
import com.norradex.inforino.core.database.CountryDao;
import com.norradex.inforino.core.database.DeliveryPriceTimedDao;
import com.norradex.inforino.core.database.DeliveryPricesDao;
import com.norradex.inforino.core.database.DeliveryRegionDao;
import com.norradex.inforino.core.database.DeliveryRegionWeightDao;
import com.norradex.inforino.core.database.DeliveryRulesDao;
import com.norradex.inforino.core.database.DeliveryScheduleDao;
import com.norradex.inforino.core.database.DiscountCardTierDao;
import com.norradex.inforino.core.database.EnrolledTempDao;
import com.norradex.inforino.core.database.EventDao;
import com.norradex.inforino.core.database.EventPhotoDao;
import com.norradex.inforino.core.database.FarmerDao;
import com.norradex.inforino.core.database.FarmerMapPhotoDao;
import com.norradex.inforino.core.database.FarmerPhotoDao;
import com.norradex.inforino.core.database.FreezeRuleDao;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuCategoryParamDao;
import com.norradex.inforino.core.database.MenuCategoryParamValueDao;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuItemPortionDao;
import com.norradex.inforino.core.database.MenuItemPriceDao;
import com.norradex.inforino.core.database.MenuItemVariantDao;
import com.norradex.inforino.core.database.MenuPositionParamValueDao;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.NewsItemPhotoDao;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.database.OrderAddressDao;
import com.norradex.inforino.core.database.OrderDao;
import com.norradex.inforino.core.database.OrderItemDao;
import com.norradex.inforino.core.database.OrderTermsDao;
import com.norradex.inforino.core.database.OrderTypeDao;
import com.norradex.inforino.core.database.PaymentOptionsDao;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceCategoryImageDao;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.PriceProductImageDao;
import com.norradex.inforino.core.database.PriceProductPropertyDao;
import com.norradex.inforino.core.database.PriceProductToCategoryDao;
import com.norradex.inforino.core.database.PricePropertyDao;
import com.norradex.inforino.core.database.ScheduleCategoryDao;
import com.norradex.inforino.core.database.ScheduleEventCatalogDao;
import com.norradex.inforino.core.database.ScheduleEventCatalogImageDao;
import com.norradex.inforino.core.database.ScheduleEventDao;
import com.norradex.inforino.core.database.ScheduleEventParamsDao;
import com.norradex.inforino.core.database.ScheduleEventParamsImageDao;
import com.norradex.inforino.core.database.ScheduleEventPlacesDao;
import com.norradex.inforino.core.database.ScheduleEventTypeDao;
import com.norradex.inforino.core.database.ScheduleTypeDao;
import com.norradex.inforino.core.database.ShipDao;
import com.norradex.inforino.core.database.SuruzCourseDao;
import com.norradex.inforino.core.database.SuruzEventDao;
import com.norradex.inforino.core.database.SuruzEventGroupDao;
import com.norradex.inforino.core.database.SuruzEventSubgroupDao;
import com.norradex.inforino.core.database.SuruzEventTeacherDao;
import com.norradex.inforino.core.database.SuruzFacultyDao;
import com.norradex.inforino.core.database.SuruzGroupDao;
import com.norradex.inforino.core.database.SuruzSemesterDao;
import com.norradex.inforino.core.database.SuruzSpecializationDao;
import com.norradex.inforino.core.database.SuruzStudyTypeDao;
import com.norradex.inforino.core.database.SuruzSubGroupDao;
import com.norradex.inforino.core.database.SuruzTeacherDao;
import com.norradex.inforino.core.database.TeamMemberDao;
import com.norradex.inforino.core.database.TransportCompanyDao;
import com.norradex.inforino.core.database.VersionsDao;
import com.norradex.inforino.core.database.VideoDao;
import com.norradex.inforino.core.database.WorkScheduleDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 205): base class for creating and upgrading database scheme.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers, where Android compares it with the version stored in the
     * database file to choose between onCreate and onUpgrade, and to the AbstractDaoMaster
     * constructor. Raising it, for example from 205 to 206, makes every device with an older file
     * run onUpgrade on its next open; with DevOpenHelper that erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 205;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues the create statement for its own table, and ifNotExists decides whether
        // that statement is guarded. Passing false on a database that already holds one of these
        // tables makes the call fail at that table. The calls run one after another with no
        // transaction of their own; when this runs from onCreate, Android's SQLiteOpenHelper has
        // already opened a transaction around it, so a failure part way rolls back the earlier
        // tables too.
        ComplimentaryPositionDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        AlbumPhotoDao.createTable(db, ifNotExists);
        AppointmentDao.createTable(db, ifNotExists);
        CardUploadDao.createTable(db, ifNotExists);
        CardUploadImageDao.createTable(db, ifNotExists);
        CardUploadParamsDao.createTable(db, ifNotExists);
        CorrespondentDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        DeliveryPricesDao.createTable(db, ifNotExists);
        DeliveryPriceTimedDao.createTable(db, ifNotExists);
        DeliveryRegionDao.createTable(db, ifNotExists);
        DeliveryRegionWeightDao.createTable(db, ifNotExists);
        DeliveryRulesDao.createTable(db, ifNotExists);
        DeliveryScheduleDao.createTable(db, ifNotExists);
        DiscountCardTierDao.createTable(db, ifNotExists);
        EnrolledTempDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        EventPhotoDao.createTable(db, ifNotExists);
        FarmerDao.createTable(db, ifNotExists);
        FarmerMapPhotoDao.createTable(db, ifNotExists);
        FarmerPhotoDao.createTable(db, ifNotExists);
        FreezeRuleDao.createTable(db, ifNotExists);
        MenuCategoryDao.createTable(db, ifNotExists);
        MenuCategoryParamDao.createTable(db, ifNotExists);
        MenuCategoryParamValueDao.createTable(db, ifNotExists);
        MenuItemDao.createTable(db, ifNotExists);
        MenuItemPortionDao.createTable(db, ifNotExists);
        MenuItemPriceDao.createTable(db, ifNotExists);
        MenuItemVariantDao.createTable(db, ifNotExists);
        MenuPositionParamValueDao.createTable(db, ifNotExists);
        MenuTypeDao.createTable(db, ifNotExists);
        NewsItemDao.createTable(db, ifNotExists);
        NewsItemPhotoDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        OfferDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        OrderAddressDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        OrderTermsDao.createTable(db, ifNotExists);
        OrderTypeDao.createTable(db, ifNotExists);
        PaymentOptionsDao.createTable(db, ifNotExists);
        PriceCategoryDao.createTable(db, ifNotExists);
        PriceCategoryImageDao.createTable(db, ifNotExists);
        PriceProductDao.createTable(db, ifNotExists);
        PriceProductImageDao.createTable(db, ifNotExists);
        PriceProductPropertyDao.createTable(db, ifNotExists);
        PriceProductToCategoryDao.createTable(db, ifNotExists);
        PricePropertyDao.createTable(db, ifNotExists);
        ScheduleCategoryDao.createTable(db, ifNotExists);
        ScheduleEventDao.createTable(db, ifNotExists);
        ScheduleEventCatalogDao.createTable(db, ifNotExists);
        ScheduleEventCatalogImageDao.createTable(db, ifNotExists);
        ScheduleEventParamsDao.createTable(db, ifNotExists);
        ScheduleEventParamsImageDao.createTable(db, ifNotExists);
        ScheduleEventPlacesDao.createTable(db, ifNotExists);
        ScheduleEventTypeDao.createTable(db, ifNotExists);
        ScheduleTypeDao.createTable(db, ifNotExists);
        ShipDao.createTable(db, ifNotExists);
        SuruzCourseDao.createTable(db, ifNotExists);
        SuruzEventDao.createTable(db, ifNotExists);
        SuruzEventGroupDao.createTable(db, ifNotExists);
        SuruzEventSubgroupDao.createTable(db, ifNotExists);
        SuruzEventTeacherDao.createTable(db, ifNotExists);
        SuruzFacultyDao.createTable(db, ifNotExists);
        SuruzGroupDao.createTable(db, ifNotExists);
        SuruzSemesterDao.createTable(db, ifNotExists);
        SuruzSpecializationDao.createTable(db, ifNotExists);
        SuruzStudyTypeDao.createTable(db, ifNotExists);
        SuruzSubGroupDao.createTable(db, ifNotExists);
        SuruzTeacherDao.createTable(db, ifNotExists);
        TeamMemberDao.createTable(db, ifNotExists);
        TransportCompanyDao.createTable(db, ifNotExists);
        VersionsDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        // Last of the 77 create calls. A DAO added here must also be added to dropAllTables and
        // registered in the constructor, or upgrades and sessions will not know about its table.
        WorkScheduleDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables entry for entry. With ifExists true, as DevOpenHelper passes, a
        // table that an older schema never had is skipped instead of failing the drop. A table
        // listed in createAllTables but missing here would survive an upgrade, and the unguarded
        // recreate that follows in onUpgrade would then fail on it.
        ComplimentaryPositionDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        AlbumPhotoDao.dropTable(db, ifExists);
        AppointmentDao.dropTable(db, ifExists);
        CardUploadDao.dropTable(db, ifExists);
        CardUploadImageDao.dropTable(db, ifExists);
        CardUploadParamsDao.dropTable(db, ifExists);
        CorrespondentDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        DeliveryPricesDao.dropTable(db, ifExists);
        DeliveryPriceTimedDao.dropTable(db, ifExists);
        DeliveryRegionDao.dropTable(db, ifExists);
        DeliveryRegionWeightDao.dropTable(db, ifExists);
        DeliveryRulesDao.dropTable(db, ifExists);
        DeliveryScheduleDao.dropTable(db, ifExists);
        DiscountCardTierDao.dropTable(db, ifExists);
        EnrolledTempDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        EventPhotoDao.dropTable(db, ifExists);
        FarmerDao.dropTable(db, ifExists);
        FarmerMapPhotoDao.dropTable(db, ifExists);
        FarmerPhotoDao.dropTable(db, ifExists);
        FreezeRuleDao.dropTable(db, ifExists);
        MenuCategoryDao.dropTable(db, ifExists);
        MenuCategoryParamDao.dropTable(db, ifExists);
        MenuCategoryParamValueDao.dropTable(db, ifExists);
        MenuItemDao.dropTable(db, ifExists);
        MenuItemPortionDao.dropTable(db, ifExists);
        MenuItemPriceDao.dropTable(db, ifExists);
        MenuItemVariantDao.dropTable(db, ifExists);
        MenuPositionParamValueDao.dropTable(db, ifExists);
        MenuTypeDao.dropTable(db, ifExists);
        NewsItemDao.dropTable(db, ifExists);
        NewsItemPhotoDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        OfferDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        OrderAddressDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        OrderTermsDao.dropTable(db, ifExists);
        OrderTypeDao.dropTable(db, ifExists);
        PaymentOptionsDao.dropTable(db, ifExists);
        PriceCategoryDao.dropTable(db, ifExists);
        PriceCategoryImageDao.dropTable(db, ifExists);
        PriceProductDao.dropTable(db, ifExists);
        PriceProductImageDao.dropTable(db, ifExists);
        PriceProductPropertyDao.dropTable(db, ifExists);
        PriceProductToCategoryDao.dropTable(db, ifExists);
        PricePropertyDao.dropTable(db, ifExists);
        ScheduleCategoryDao.dropTable(db, ifExists);
        ScheduleEventDao.dropTable(db, ifExists);
        ScheduleEventCatalogDao.dropTable(db, ifExists);
        ScheduleEventCatalogImageDao.dropTable(db, ifExists);
        ScheduleEventParamsDao.dropTable(db, ifExists);
        ScheduleEventParamsImageDao.dropTable(db, ifExists);
        ScheduleEventPlacesDao.dropTable(db, ifExists);
        ScheduleEventTypeDao.dropTable(db, ifExists);
        ScheduleTypeDao.dropTable(db, ifExists);
        ShipDao.dropTable(db, ifExists);
        SuruzCourseDao.dropTable(db, ifExists);
        SuruzEventDao.dropTable(db, ifExists);
        SuruzEventGroupDao.dropTable(db, ifExists);
        SuruzEventSubgroupDao.dropTable(db, ifExists);
        SuruzEventTeacherDao.dropTable(db, ifExists);
        SuruzFacultyDao.dropTable(db, ifExists);
        SuruzGroupDao.dropTable(db, ifExists);
        SuruzSemesterDao.dropTable(db, ifExists);
        SuruzSpecializationDao.dropTable(db, ifExists);
        SuruzStudyTypeDao.dropTable(db, ifExists);
        SuruzSubGroupDao.dropTable(db, ifExists);
        SuruzTeacherDao.dropTable(db, ifExists);
        TeamMemberDao.dropTable(db, ifExists);
        TransportCompanyDao.dropTable(db, ifExists);
        VersionsDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        WorkScheduleDao.dropTable(db, ifExists);
    }

    /**
     * Use this convenient method for initialization in development, UI or exploratory activities.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named file, so onCreate or DevOpenHelper's
        // destructive onUpgrade runs right here, before the DaoMaster exists. On a version change,
        // the file named by name is the one whose tables are all dropped.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        // The helper object itself is not kept; only the Database it returned lives on, inside the
        // master and the session built from it.
        DaoMaster daoMaster = new DaoMaster(db);
        // Uses the default Session identity scope, so entities loaded through the returned session
        // are cached by key.
        return daoMaster.newSession();
    }

    /**
     * Base for helper class creating necessary components.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Passes SCHEMA_VERSION so the Android open helper can compare it with the version stored
         * in the file. Under SQLiteOpenHelper's rules, a null name gives an in-memory database
         * that is created fresh on each open.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the constructor above, plus a CursorFactory that SQLite uses to build the
         * cursors returned by queries; null keeps the default cursor class.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Reached only when the database file has no stored version yet, so every table is created
         * without the if-not-exists guard. This class does not override onUpgrade, so what happens
         * on a version change depends on the concrete subclass.
         */
        @Override
        public void onCreate(Database db) {
            // Logged under the greenDAO tag with the version being created, which helps tell a
            // first-time creation apart from an upgrade in the log.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false relies on the file being empty at this point; if a table somehow
            // already exists, creation fails instead of silently keeping an older table layout.
            createAllTables(db, false);
        }
    }

    /**
     * {@link OpenHelper} to upgrade it by dropping all tables.
     */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Development helper. Any schema version change discards the whole database contents
         * rather than migrating rows between layouts.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Same as the constructor above, with a CursorFactory forwarded to OpenHelper and on to
         * SQLite.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called by Android when the stored version is lower than SCHEMA_VERSION, for instance 204
         * on the device against 205 here. The two version numbers are only logged; the steps below
         * are the same for any gap.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Must come before onCreate. createAllTables is called with false, so recreating while
            // old tables still exist would fail on the first one that is already there.
            dropAllTables(db, true);
            // Reuses OpenHelper's creation path, so after this the file holds the current schema
            // with every table empty.
            onCreate(db);
        }
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase, so the rest of the
     * class only deals with the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // super keeps db and SCHEMA_VERSION in inherited fields. Each registerDaoClass call below
        // builds a DaoConfig for that DAO and stores it in the inherited daoConfigMap, which both
        // newSession methods hand to DaoSession.
        super(db, SCHEMA_VERSION);
        // A DAO left out of this list gets no DaoConfig, so a DaoSession built from daoConfigMap
        // cannot serve it even though createAllTables may have made its table.
        registerDaoClass(ComplimentaryPositionDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(AlbumPhotoDao.class);
        registerDaoClass(AppointmentDao.class);
        registerDaoClass(CardUploadDao.class);
        registerDaoClass(CardUploadImageDao.class);
        registerDaoClass(CardUploadParamsDao.class);
        registerDaoClass(CorrespondentDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(DeliveryPricesDao.class);
        registerDaoClass(DeliveryPriceTimedDao.class);
        registerDaoClass(DeliveryRegionDao.class);
        registerDaoClass(DeliveryRegionWeightDao.class);
        registerDaoClass(DeliveryRulesDao.class);
        registerDaoClass(DeliveryScheduleDao.class);
        registerDaoClass(DiscountCardTierDao.class);
        registerDaoClass(EnrolledTempDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(EventPhotoDao.class);
        registerDaoClass(FarmerDao.class);
        registerDaoClass(FarmerMapPhotoDao.class);
        registerDaoClass(FarmerPhotoDao.class);
        registerDaoClass(FreezeRuleDao.class);
        registerDaoClass(MenuCategoryDao.class);
        registerDaoClass(MenuCategoryParamDao.class);
        registerDaoClass(MenuCategoryParamValueDao.class);
        registerDaoClass(MenuItemDao.class);
        registerDaoClass(MenuItemPortionDao.class);
        registerDaoClass(MenuItemPriceDao.class);
        registerDaoClass(MenuItemVariantDao.class);
        registerDaoClass(MenuPositionParamValueDao.class);
        registerDaoClass(MenuTypeDao.class);
        registerDaoClass(NewsItemDao.class);
        registerDaoClass(NewsItemPhotoDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(OfferDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderAddressDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(OrderTermsDao.class);
        registerDaoClass(OrderTypeDao.class);
        registerDaoClass(PaymentOptionsDao.class);
        registerDaoClass(PriceCategoryDao.class);
        registerDaoClass(PriceCategoryImageDao.class);
        registerDaoClass(PriceProductDao.class);
        registerDaoClass(PriceProductImageDao.class);
        registerDaoClass(PriceProductPropertyDao.class);
        registerDaoClass(PriceProductToCategoryDao.class);
        registerDaoClass(PricePropertyDao.class);
        registerDaoClass(ScheduleCategoryDao.class);
        registerDaoClass(ScheduleEventDao.class);
        registerDaoClass(ScheduleEventCatalogDao.class);
        registerDaoClass(ScheduleEventCatalogImageDao.class);
        registerDaoClass(ScheduleEventParamsDao.class);
        registerDaoClass(ScheduleEventParamsImageDao.class);
        registerDaoClass(ScheduleEventPlacesDao.class);
        registerDaoClass(ScheduleEventTypeDao.class);
        registerDaoClass(ScheduleTypeDao.class);
        registerDaoClass(ShipDao.class);
        registerDaoClass(SuruzCourseDao.class);
        registerDaoClass(SuruzEventDao.class);
        registerDaoClass(SuruzEventGroupDao.class);
        registerDaoClass(SuruzEventSubgroupDao.class);
        registerDaoClass(SuruzEventTeacherDao.class);
        registerDaoClass(SuruzFacultyDao.class);
        registerDaoClass(SuruzGroupDao.class);
        registerDaoClass(SuruzSemesterDao.class);
        registerDaoClass(SuruzSpecializationDao.class);
        registerDaoClass(SuruzStudyTypeDao.class);
        registerDaoClass(SuruzSubGroupDao.class);
        registerDaoClass(SuruzTeacherDao.class);
        registerDaoClass(TeamMemberDao.class);
        registerDaoClass(TransportCompanyDao.class);
        registerDaoClass(VersionsDao.class);
        registerDaoClass(VideoDao.class);
        // Last registration; after this, daoConfigMap holds one config per DAO class listed above,
        // and the master is ready to create sessions.
        registerDaoClass(WorkScheduleDao.class);
    }

    /** Creates new session managing all DAOs. */
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the returned session, so
        // loading the same row twice through it yields the same object. Each call builds a new,
        // separate session over the shared db and configs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** Creates new session managing all DAOs. */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to skip the
        // cache so every load builds a fresh entity object.
        return new DaoSession(db, type, daoConfigMap);
    }
}
