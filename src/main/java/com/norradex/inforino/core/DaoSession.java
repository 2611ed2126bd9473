/*
 * Builds one greenDAO session over a single Database. For every entity type it clones the shared
 * DaoConfig, gives the clone an identity scope of the requested type, creates the DAO with that
 * config and this session, and registers the DAO under its entity class. After construction the
 * DAOs are fixed: the getters hand out the same instances, the base class's generic methods
 * dispatch to them by entity class, and clear empties every DAO's identity scope without touching
 * the database. Each config is owned by this session alone, so a second session built from the
 * same map gets its own caches.
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.Album;
import com.norradex.inforino.core.database.AlbumDao;
import com.norradex.inforino.core.database.AlbumPhoto;
import com.norradex.inforino.core.database.AlbumPhotoDao;
import com.norradex.inforino.core.database.Appointment;
import com.norradex.inforino.core.database.AppointmentDao;
import com.norradex.inforino.core.database.CardUpload;
import com.norradex.inforino.core.database.CardUploadDao;
import com.norradex.inforino.core.database.CardUploadImage;
import com.norradex.inforino.core.database.CardUploadImageDao;
import com.norradex.inforino.core.database.CardUploadParams;
import com.norradex.inforino.core.database.CardUploadParamsDao;
import com.norradex.inforino.core.database.Correspondent;
import com.norradex.inforino.core.database.CorrespondentDao;
import com.norradex.inforino.core.database.Country;
import com.norradex.inforino.core.database.CountryDao;
import com.norradex.inforino.core.database.DeliveryPriceTimed;
import com.norradex.inforino.core.database.DeliveryPriceTimedDao;
import com.norradex.inforino.core.database.DeliveryPrices;
import com.norradex.inforino.core.database.DeliveryPricesDao;
import com.norradex.inforino.core.database.DeliveryRegion;
import com.norradex.inforino.core.database.DeliveryRegionDao;
import com.norradex.inforino.core.database.DeliveryRegionWeight;
import com.norradex.inforino.core.database.DeliveryRegionWeightDao;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliveryRulesDao;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.norradex.inforino.core.database.DeliveryScheduleDao;
import com.norradex.inforino.core.database.DiscountCardTier;
import com.norradex.inforino.core.database.DiscountCardTierDao;
import com.norradex.inforino.core.database.EnrolledTemp;
import com.norradex.inforino.core.database.EnrolledTempDao;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.EventDao;
import com.norradex.inforino.core.database.EventPhoto;
import com.norradex.inforino.core.database.EventPhotoDao;
import com.norradex.inforino.core.database.Farmer;
import com.norradex.inforino.core.database.FarmerDao;
import com.norradex.inforino.core.database.FarmerMapPhoto;
import com.norradex.inforino.core.database.FarmerMapPhotoDao;
import com.norradex.inforino.core.database.FarmerPhoto;
import com.norradex.inforino.core.database.FarmerPhotoDao;
import com.norradex.inforino.core.database.FreezeRule;
import com.norradex.inforino.core.database.FreezeRuleDao;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamDao;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuCategoryParamValueDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuItemPortion;
import com.norradex.inforino.core.database.MenuItemPortionDao;
import com.norradex.inforino.core.database.MenuItemPrice;
import com.norradex.inforino.core.database.MenuItemPriceDao;
import com.norradex.inforino.core.database.MenuItemVariant;
import com.norradex.inforino.core.database.MenuItemVariantDao;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValueDao;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.norradex.inforino.core.database.NewsItemPhoto;
import com.norradex.inforino.core.database.NewsItemPhotoDao;
import com.norradex.inforino.core.database.Notification;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderAddress;
import com.norradex.inforino.core.database.OrderAddressDao;
import com.norradex.inforino.core.database.OrderDao;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.database.OrderItemDao;
import com.norradex.inforino.core.database.OrderTerms;
import com.norradex.inforino.core.database.OrderTermsDao;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.OrderTypeDao;
import com.norradex.inforino.core.database.PaymentOptions;
import com.norradex.inforino.core.database.PaymentOptionsDao;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceCategoryImage;
import com.norradex.inforino.core.database.PriceCategoryImageDao;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.PriceProductImage;
import com.norradex.inforino.core.database.PriceProductImageDao;
import com.norradex.inforino.core.database.PriceProductProperty;
import com.norradex.inforino.core.database.PriceProductPropertyDao;
import com.norradex.inforino.core.database.PriceProductToCategory;
import com.norradex.inforino.core.database.PriceProductToCategoryDao;
import com.norradex.inforino.core.database.PriceProperty;
import com.norradex.inforino.core.database.PricePropertyDao;
import com.norradex.inforino.core.database.ScheduleCategory;
import com.norradex.inforino.core.database.ScheduleCategoryDao;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventCatalogDao;
import com.norradex.inforino.core.database.ScheduleEventCatalogImage;
import com.norradex.inforino.core.database.ScheduleEventCatalogImageDao;
import com.norradex.inforino.core.database.ScheduleEventDao;
import com.norradex.inforino.core.database.ScheduleEventParams;
import com.norradex.inforino.core.database.ScheduleEventParamsDao;
import com.norradex.inforino.core.database.ScheduleEventParamsImage;
import com.norradex.inforino.core.database.ScheduleEventParamsImageDao;
import com.norradex.inforino.core.database.ScheduleEventPlaces;
import com.norradex.inforino.core.database.ScheduleEventPlacesDao;
import com.norradex.inforino.core.database.ScheduleEventType;
import com.norradex.inforino.core.database.ScheduleEventTypeDao;
import com.norradex.inforino.core.database.ScheduleType;
import com.norradex.inforino.core.database.ScheduleTypeDao;
import com.norradex.inforino.core.database.Ship;
import com.norradex.inforino.core.database.ShipDao;
import com.norradex.inforino.core.database.SuruzCourse;
import com.norradex.inforino.core.database.SuruzCourseDao;
import com.norradex.inforino.core.database.SuruzEvent;
import com.norradex.inforino.core.database.SuruzEventDao;
import com.norradex.inforino.core.database.SuruzEventGroup;
import com.norradex.inforino.core.database.SuruzEventGroupDao;
import com.norradex.inforino.core.database.SuruzEventSubgroup;
import com.norradex.inforino.core.database.SuruzEventSubgroupDao;
import com.norradex.inforino.core.database.SuruzEventTeacher;
import com.norradex.inforino.core.database.SuruzEventTeacherDao;
import com.norradex.inforino.core.database.SuruzFaculty;
import com.norradex.inforino.core.database.SuruzFacultyDao;
import com.norradex.inforino.core.database.SuruzGroup;
import com.norradex.inforino.core.database.SuruzGroupDao;
import com.norradex.inforino.core.database.SuruzSemester;
import com.norradex.inforino.core.database.SuruzSemesterDao;
import com.norradex.inforino.core.database.SuruzSpecialization;
import com.norradex.inforino.core.database.SuruzSpecializationDao;
import com.norradex.inforino.core.database.SuruzStudyType;
import com.norradex.inforino.core.database.SuruzStudyTypeDao;
import com.norradex.inforino.core.database.SuruzSubGroup;
import com.norradex.inforino.core.database.SuruzSubGroupDao;
import com.norradex.inforino.core.database.SuruzTeacher;
import com.norradex.inforino.core.database.SuruzTeacherDao;
import com.norradex.inforino.core.database.TeamMember;
import com.norradex.inforino.core.database.TeamMemberDao;
import com.norradex.inforino.core.database.TransportCompany;
import com.norradex.inforino.core.database.TransportCompanyDao;
import com.norradex.inforino.core.database.Versions;
import com.norradex.inforino.core.database.VersionsDao;
import com.norradex.inforino.core.database.Video;
import com.norradex.inforino.core.database.VideoDao;
import com.norradex.inforino.core.database.WorkSchedule;
import com.norradex.inforino.core.database.WorkScheduleDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity, cloned from the map in the constructor; each holds its DAO's table
     * metadata and its identity scope, which clear() empties.
     */
    private final DaoConfig complimentaryPositionDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig albumDaoConfig;
    private final DaoConfig albumPhotoDaoConfig;
    private final DaoConfig appointmentDaoConfig;
    private final DaoConfig cardUploadDaoConfig;
    private final DaoConfig cardUploadImageDaoConfig;
    private final DaoConfig cardUploadParamsDaoConfig;
    private final DaoConfig correspondentDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig deliveryPricesDaoConfig;
    private final DaoConfig deliveryPriceTimedDaoConfig;
    private final DaoConfig deliveryRegionDaoConfig;
    private final DaoConfig deliveryRegionWeightDaoConfig;
    private final DaoConfig deliveryRulesDaoConfig;
    private final DaoConfig deliveryScheduleDaoConfig;
    private final DaoConfig discountCardTierDaoConfig;
    private final DaoConfig enrolledTempDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig eventPhotoDaoConfig;
    private final DaoConfig farmerDaoConfig;
    private final DaoConfig farmerMapPhotoDaoConfig;
    private final DaoConfig farmerPhotoDaoConfig;
    private final DaoConfig freezeRuleDaoConfig;
    private final DaoConfig menuCategoryDaoConfig;
    private final DaoConfig menuCategoryParamDaoConfig;
    private final DaoConfig menuCategoryParamValueDaoConfig;
    private final DaoConfig menuItemDaoConfig;
    private final DaoConfig menuItemPortionDaoConfig;
    private final DaoConfig menuItemPriceDaoConfig;
    private final DaoConfig menuItemVariantDaoConfig;
    private final DaoConfig menuPositionParamValueDaoConfig;
    private final DaoConfig menuTypeDaoConfig;
    private final DaoConfig newsItemDaoConfig;
    private final DaoConfig newsItemPhotoDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig offerDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig orderAddressDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig orderTermsDaoConfig;
    private final DaoConfig orderTypeDaoConfig;
    private final DaoConfig paymentOptionsDaoConfig;
    private final DaoConfig priceCategoryDaoConfig;
    private final DaoConfig priceCategoryImageDaoConfig;
    private final DaoConfig priceProductDaoConfig;
    private final DaoConfig priceProductImageDaoConfig;
    private final DaoConfig priceProductPropertyDaoConfig;
    private final DaoConfig priceProductToCategoryDaoConfig;
    private final DaoConfig pricePropertyDaoConfig;
    private final DaoConfig scheduleCategoryDaoConfig;
    private final DaoConfig scheduleEventDaoConfig;
    private final DaoConfig scheduleEventCatalogDaoConfig;
    private final DaoConfig scheduleEventCatalogImageDaoConfig;
    private final DaoConfig scheduleEventParamsDaoConfig;
    private final DaoConfig scheduleEventParamsImageDaoConfig;
    private final DaoConfig scheduleEventPlacesDaoConfig;
    private final DaoConfig scheduleEventTypeDaoConfig;
    private final DaoConfig scheduleTypeDaoConfig;
    private final DaoConfig shipDaoConfig;
    private final DaoConfig suruzCourseDaoConfig;
    private final DaoConfig suruzEventDaoConfig;
    private final DaoConfig suruzEventGroupDaoConfig;
    private final DaoConfig suruzEventSubgroupDaoConfig;
    private final DaoConfig suruzEventTeacherDaoConfig;
    private final DaoConfig suruzFacultyDaoConfig;
    private final DaoConfig suruzGroupDaoConfig;
    private final DaoConfig suruzSemesterDaoConfig;
    private final DaoConfig suruzSpecializationDaoConfig;
    private final DaoConfig suruzStudyTypeDaoConfig;
    private final DaoConfig suruzSubGroupDaoConfig;
    private final DaoConfig suruzTeacherDaoConfig;
    private final DaoConfig teamMemberDaoConfig;
    private final DaoConfig transportCompanyDaoConfig;
    private final DaoConfig versionsDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig workScheduleDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned by the getters; the fields
     * are final, so the DAOs cannot be swapped later.
     */
    private final ComplimentaryPositionDao complimentaryPositionDao;
    private final AddressDao addressDao;
    private final AlbumDao albumDao;
    private final AlbumPhotoDao albumPhotoDao;
    private final AppointmentDao appointmentDao;
    private final CardUploadDao cardUploadDao;
    private final CardUploadImageDao cardUploadImageDao;
    private final CardUploadParamsDao cardUploadParamsDao;
    private final CorrespondentDao correspondentDao;
    private final CountryDao countryDao;
    private final DeliveryPricesDao deliveryPricesDao;
    private final DeliveryPriceTimedDao deliveryPriceTimedDao;
    private final DeliveryRegionDao deliveryRegionDao;
    private final DeliveryRegionWeightDao deliveryRegionWeightDao;
    private final DeliveryRulesDao deliveryRulesDao;
    private final DeliveryScheduleDao deliveryScheduleDao;
    private final DiscountCardTierDao discountCardTierDao;
    private final EnrolledTempDao enrolledTempDao;
    private final EventDao eventDao;
    private final EventPhotoDao eventPhotoDao;
    private final FarmerDao farmerDao;
    private final FarmerMapPhotoDao farmerMapPhotoDao;
    private final FarmerPhotoDao farmerPhotoDao;
    private final FreezeRuleDao freezeRuleDao;
    private final MenuCategoryDao menuCategoryDao;
    private final MenuCategoryParamDao menuCategoryParamDao;
    private final MenuCategoryParamValueDao menuCategoryParamValueDao;
    private final MenuItemDao menuItemDao;
    private final MenuItemPortionDao menuItemPortionDao;
    private final MenuItemPriceDao menuItemPriceDao;
    private final MenuItemVariantDao menuItemVariantDao;
    private final MenuPositionParamValueDao menuPositionParamValueDao;
    private final MenuTypeDao menuTypeDao;
    private final NewsItemDao newsItemDao;
    private final NewsItemPhotoDao newsItemPhotoDao;
    private final NotificationDao notificationDao;
    private final OfferDao offerDao;
    private final OrderDao orderDao;
    private final OrderAddressDao orderAddressDao;
    private final OrderItemDao orderItemDao;
    private final OrderTermsDao orderTermsDao;
    private final OrderTypeDao orderTypeDao;
    private final PaymentOptionsDao paymentOptionsDao;
    private final PriceCategoryDao priceCategoryDao;
    private final PriceCategoryImageDao priceCategoryImageDao;
    private final PriceProductDao priceProductDao;
    private final PriceProductImageDao priceProductImageDao;
    private final PriceProductPropertyDao priceProductPropertyDao;
    private final PriceProductToCategoryDao priceProductToCategoryDao;
    private final PricePropertyDao pricePropertyDao;
    private final ScheduleCategoryDao scheduleCategoryDao;
    private final ScheduleEventDao scheduleEventDao;
    private final ScheduleEventCatalogDao scheduleEventCatalogDao;
    private final ScheduleEventCatalogImageDao scheduleEventCatalogImageDao;
    private final ScheduleEventParamsDao scheduleEventParamsDao;
    private final ScheduleEventParamsImageDao scheduleEventParamsImageDao;
    private final ScheduleEventPlacesDao scheduleEventPlacesDao;
    private final ScheduleEventTypeDao scheduleEventTypeDao;
    private final ScheduleTypeDao scheduleTypeDao;
    private final ShipDao shipDao;
    private final SuruzCourseDao suruzCourseDao;
    private final SuruzEventDao suruzEventDao;
    private final SuruzEventGroupDao suruzEventGroupDao;
    private final SuruzEventSubgroupDao suruzEventSubgroupDao;
    private final SuruzEventTeacherDao suruzEventTeacherDao;
    private final SuruzFacultyDao suruzFacultyDao;
    private final SuruzGroupDao suruzGroupDao;
    private final SuruzSemesterDao suruzSemesterDao;
    private final SuruzSpecializationDao suruzSpecializationDao;
    private final SuruzStudyTypeDao suruzStudyTypeDao;
    private final SuruzSubGroupDao suruzSubGroupDao;
    private final SuruzTeacherDao suruzTeacherDao;
    private final TeamMemberDao teamMemberDao;
    private final TransportCompanyDao transportCompanyDao;
    private final VersionsDao versionsDao;
    private final VideoDao videoDao;
    private final WorkScheduleDao workScheduleDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing entry makes get
     * return null and the clone call throw, so the session cannot be built. type decides what
     * identity scope each cloned config gets, for example a per-session cache or none at all.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for session-wide work such as running transactions.
        super(db);

        // Cloning leaves the shared entry in the map untouched, so the identity scope created on
        // the next line belongs to this session only.
        complimentaryPositionDaoConfig = daoConfigMap.get(ComplimentaryPositionDao.class).clone();
        // Runs before the DAO is constructed further down, because the DAO takes its identity
        // scope from this config.
        complimentaryPositionDaoConfig.initIdentityScope(type);

        // Address and the entities after it come from the database package; ComplimentaryPosition
        // is the only entity from this package. Each pair of lines repeats the same
        // clone-then-scope step.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        albumPhotoDaoConfig = daoConfigMap.get(AlbumPhotoDao.class).clone();
        albumPhotoDaoConfig.initIdentityScope(type);

        appointmentDaoConfig = daoConfigMap.get(AppointmentDao.class).clone();
        appointmentDaoConfig.initIdentityScope(type);

        cardUploadDaoConfig = daoConfigMap.get(CardUploadDao.class).clone();
        cardUploadDaoConfig.initIdentityScope(type);

        cardUploadImageDaoConfig = daoConfigMap.get(CardUploadImageDao.class).clone();
        cardUploadImageDaoConfig.initIdentityScope(type);

        cardUploadParamsDaoConfig = daoConfigMap.get(CardUploadParamsDao.class).clone();
        cardUploadParamsDaoConfig.initIdentityScope(type);

        correspondentDaoConfig = daoConfigMap.get(CorrespondentDao.class).clone();
        correspondentDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        // DeliveryPrices comes before DeliveryPriceTimed here and in every list below. The config
        // blocks do not depend on each other, so their order has no effect.
        deliveryPricesDaoConfig = daoConfigMap.get(DeliveryPricesDao.class).clone();
        deliveryPricesDaoConfig.initIdentityScope(type);

        deliveryPriceTimedDaoConfig = daoConfigMap.get(DeliveryPriceTimedDao.class).clone();
        deliveryPriceTimedDaoConfig.initIdentityScope(type);

        deliveryRegionDaoConfig = daoConfigMap.get(DeliveryRegionDao.class).clone();
        deliveryRegionDaoConfig.initIdentityScope(type);

        deliveryRegionWeightDaoConfig = daoConfigMap.get(DeliveryRegionWeightDao.class).clone();
        deliveryRegionWeightDaoConfig.initIdentityScope(type);

        deliveryRulesDaoConfig = daoConfigMap.get(DeliveryRulesDao.class).clone();
        deliveryRulesDaoConfig.initIdentityScope(type);

        deliveryScheduleDaoConfig = daoConfigMap.get(DeliveryScheduleDao.class).clone();
        deliveryScheduleDaoConfig.initIdentityScope(type);

        discountCardTierDaoConfig = daoConfigMap.get(DiscountCardTierDao.class).clone();
        discountCardTierDaoConfig.initIdentityScope(type);

        enrolledTempDaoConfig = daoConfigMap.get(EnrolledTempDao.class).clone();
        enrolledTempDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventPhotoDaoConfig = daoConfigMap.get(EventPhotoDao.class).clone();
        eventPhotoDaoConfig.initIdentityScope(type);

        farmerDaoConfig = daoConfigMap.get(FarmerDao.class).clone();
        farmerDaoConfig.initIdentityScope(type);

        farmerMapPhotoDaoConfig = daoConfigMap.get(FarmerMapPhotoDao.class).clone();
        farmerMapPhotoDaoConfig.initIdentityScope(type);

        farmerPhotoDaoConfig = daoConfigMap.get(FarmerPhotoDao.class).clone();
        farmerPhotoDaoConfig.initIdentityScope(type);

        freezeRuleDaoConfig = daoConfigMap.get(FreezeRuleDao.class).clone();
        freezeRuleDaoConfig.initIdentityScope(type);

        // The menu, order, price and schedule entities below go through the same two steps. A new
        // entity needs its own block here, a config field, a DAO field, a DAO line, a registerDao
        // line, a clear line and a getter, or the session leaves it out.
        menuCategoryDaoConfig = daoConfigMap.get(MenuCategoryDao.class).clone();
        menuCategoryDaoConfig.initIdentityScope(type);

        menuCategoryParamDaoConfig = daoConfigMap.get(MenuCategoryParamDao.class).clone();
        menuCategoryParamDaoConfig.initIdentityScope(type);

        menuCategoryParamValueDaoConfig = daoConfigMap.get(MenuCategoryParamValueDao.class).clone();
        menuCategoryParamValueDaoConfig.initIdentityScope(type);

        menuItemDaoConfig = daoConfigMap.get(MenuItemDao.class).clone();
        menuItemDaoConfig.initIdentityScope(type);

        menuItemPortionDaoConfig = daoConfigMap.get(MenuItemPortionDao.class).clone();
        menuItemPortionDaoConfig.initIdentityScope(type);

        menuItemPriceDaoConfig = daoConfigMap.get(MenuItemPriceDao.class).clone();
        menuItemPriceDaoConfig.initIdentityScope(type);

        menuItemVariantDaoConfig = daoConfigMap.get(MenuItemVariantDao.class).clone();
        menuItemVariantDaoConfig.initIdentityScope(type);

        menuPositionParamValueDaoConfig = daoConfigMap.get(MenuPositionParamValueDao.class).clone();
        menuPositionParamValueDaoConfig.initIdentityScope(type);

        menuTypeDaoConfig = daoConfigMap.get(MenuTypeDao.class).clone();
        menuTypeDaoConfig.initIdentityScope(type);

        newsItemDaoConfig = daoConfigMap.get(NewsItemDao.class).clone();
        newsItemDaoConfig.initIdentityScope(type);

        newsItemPhotoDaoConfig = daoConfigMap.get(NewsItemPhotoDao.class).clone();
        newsItemPhotoDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        offerDaoConfig = daoConfigMap.get(OfferDao.class).clone();
        offerDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        orderAddressDaoConfig = daoConfigMap.get(OrderAddressDao.class).clone();
        orderAddressDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        orderTermsDaoConfig = daoConfigMap.get(OrderTermsDao.class).clone();
        orderTermsDaoConfig.initIdentityScope(type);

        orderTypeDaoConfig = daoConfigMap.get(OrderTypeDao.class).clone();
        orderTypeDaoConfig.initIdentityScope(type);

        paymentOptionsDaoConfig = daoConfigMap.get(PaymentOptionsDao.class).clone();
        paymentOptionsDaoConfig.initIdentityScope(type);

        priceCategoryDaoConfig = daoConfigMap.get(PriceCategoryDao.class).clone();
        priceCategoryDaoConfig.initIdentityScope(type);

        priceCategoryImageDaoConfig = daoConfigMap.get(PriceCategoryImageDao.class).clone();
        priceCategoryImageDaoConfig.initIdentityScope(type);

        priceProductDaoConfig = daoConfigMap.get(PriceProductDao.class).clone();
        priceProductDaoConfig.initIdentityScope(type);

        priceProductImageDaoConfig = daoConfigMap.get(PriceProductImageDao.class).clone();
        priceProductImageDaoConfig.initIdentityScope(type);

        priceProductPropertyDaoConfig = daoConfigMap.get(PriceProductPropertyDao.class).clone();
        priceProductPropertyDaoConfig.initIdentityScope(type);

        priceProductToCategoryDaoConfig = daoConfigMap.get(PriceProductToCategoryDao.class).clone();
        priceProductToCategoryDaoConfig.initIdentityScope(type);

        pricePropertyDaoConfig = daoConfigMap.get(PricePropertyDao.class).clone();
        pricePropertyDaoConfig.initIdentityScope(type);

        scheduleCategoryDaoConfig = daoConfigMap.get(ScheduleCategoryDao.class).clone();
        scheduleCategoryDaoConfig.initIdentityScope(type);

        scheduleEventDaoConfig = daoConfigMap.get(ScheduleEventDao.class).clone();
        scheduleEventDaoConfig.initIdentityScope(type);

        scheduleEventCatalogDaoConfig = daoConfigMap.get(ScheduleEventCatalogDao.class).clone();
        scheduleEventCatalogDaoConfig.initIdentityScope(type);

        scheduleEventCatalogImageDaoConfig = daoConfigMap.get(ScheduleEventCatalogImageDao.class).clone();
        scheduleEventCatalogImageDaoConfig.initIdentityScope(type);

        scheduleEventParamsDaoConfig = daoConfigMap.get(ScheduleEventParamsDao.class).clone();
        scheduleEventParamsDaoConfig.initIdentityScope(type);

        scheduleEventParamsImageDaoConfig = daoConfigMap.get(ScheduleEventParamsImageDao.class).clone();
        scheduleEventParamsImageDaoConfig.initIdentityScope(type);

        scheduleEventPlacesDaoConfig = daoConfigMap.get(ScheduleEventPlacesDao.class).clone();
        scheduleEventPlacesDaoConfig.initIdentityScope(type);

        scheduleEventTypeDaoConfig = daoConfigMap.get(ScheduleEventTypeDao.class).clone();
        scheduleEventTypeDaoConfig.initIdentityScope(type);

        scheduleTypeDaoConfig = daoConfigMap.get(ScheduleTypeDao.class).clone();
        scheduleTypeDaoConfig.initIdentityScope(type);

        shipDaoConfig = daoConfigMap.get(ShipDao.class).clone();
        shipDaoConfig.initIdentityScope(type);

        suruzCourseDaoConfig = daoConfigMap.get(SuruzCourseDao.class).clone();
        suruzCourseDaoConfig.initIdentityScope(type);

        suruzEventDaoConfig = daoConfigMap.get(SuruzEventDao.class).clone();
        suruzEventDaoConfig.initIdentityScope(type);

        suruzEventGroupDaoConfig = daoConfigMap.get(SuruzEventGroupDao.class).clone();
        suruzEventGroupDaoConfig.initIdentityScope(type);

        suruzEventSubgroupDaoConfig = daoConfigMap.get(SuruzEventSubgroupDao.class).clone();
        suruzEventSubgroupDaoConfig.initIdentityScope(type);

        suruzEventTeacherDaoConfig = daoConfigMap.get(SuruzEventTeacherDao.class).clone();
        suruzEventTeacherDaoConfig.initIdentityScope(type);

        suruzFacultyDaoConfig = daoConfigMap.get(SuruzFacultyDao.class).clone();
        suruzFacultyDaoConfig.initIdentityScope(type);

        suruzGroupDaoConfig = daoConfigMap.get(SuruzGroupDao.class).clone();
        suruzGroupDaoConfig.initIdentityScope(type);

        suruzSemesterDaoConfig = daoConfigMap.get(SuruzSemesterDao.class).clone();
        suruzSemesterDaoConfig.initIdentityScope(type);

        suruzSpecializationDaoConfig = daoConfigMap.get(SuruzSpecializationDao.class).clone();
        suruzSpecializationDaoConfig.initIdentityScope(type);

        suruzStudyTypeDaoConfig = daoConfigMap.get(SuruzStudyTypeDao.class).clone();
        suruzStudyTypeDaoConfig.initIdentityScope(type);

        suruzSubGroupDaoConfig = daoConfigMap.get(SuruzSubGroupDao.class).clone();
        suruzSubGroupDaoConfig.initIdentityScope(type);

        suruzTeacherDaoConfig = daoConfigMap.get(SuruzTeacherDao.class).clone();
        suruzTeacherDaoConfig.initIdentityScope(type);

        teamMemberDaoConfig = daoConfigMap.get(TeamMemberDao.class).clone();
        teamMemberDaoConfig.initIdentityScope(type);

        transportCompanyDaoConfig = daoConfigMap.get(TransportCompanyDao.class).clone();
        transportCompanyDaoConfig.initIdentityScope(type);

        versionsDaoConfig = daoConfigMap.get(VersionsDao.class).clone();
        versionsDaoConfig.initIdentityScope(type);

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        // Last config; every config field is final and assigned exactly once in this constructor.
        workScheduleDaoConfig = daoConfigMap.get(WorkScheduleDao.class).clone();
        workScheduleDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs are ready, since each DAO takes its cloned,
        // scoped config; each DAO also keeps a reference to this session.
        complimentaryPositionDao = new ComplimentaryPositionDao(complimentaryPositionDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        albumPhotoDao = new AlbumPhotoDao(albumPhotoDaoConfig, this);
        appointmentDao = new AppointmentDao(appointmentDaoConfig, this);
        cardUploadDao = new CardUploadDao(cardUploadDaoConfig, this);
        cardUploadImageDao = new CardUploadImageDao(cardUploadImageDaoConfig, this);
        cardUploadParamsDao = new CardUploadParamsDao(cardUploadParamsDaoConfig, this);
        correspondentDao = new CorrespondentDao(correspondentDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        deliveryPricesDao = new DeliveryPricesDao(deliveryPricesDaoConfig, this);
        deliveryPriceTimedDao = new DeliveryPriceTimedDao(deliveryPriceTimedDaoConfig, this);
        deliveryRegionDao = new DeliveryRegionDao(deliveryRegionDaoConfig, this);
        deliveryRegionWeightDao = new DeliveryRegionWeightDao(deliveryRegionWeightDaoConfig, this);
        deliveryRulesDao = new DeliveryRulesDao(deliveryRulesDaoConfig, this);
        deliveryScheduleDao = new DeliveryScheduleDao(deliveryScheduleDaoConfig, this);
        discountCardTierDao = new DiscountCardTierDao(discountCardTierDaoConfig, this);
        enrolledTempDao = new EnrolledTempDao(enrolledTempDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        eventPhotoDao = new EventPhotoDao(eventPhotoDaoConfig, this);
        farmerDao = new FarmerDao(farmerDaoConfig, this);
        farmerMapPhotoDao = new FarmerMapPhotoDao(farmerMapPhotoDaoConfig, this);
        farmerPhotoDao = new FarmerPhotoDao(farmerPhotoDaoConfig, this);
        freezeRuleDao = new FreezeRuleDao(freezeRuleDaoConfig, this);
        menuCategoryDao = new MenuCategoryDao(menuCategoryDaoConfig, this);
        menuCategoryParamDao = new MenuCategoryParamDao(menuCategoryParamDaoConfig, this);
        menuCategoryParamValueDao = new MenuCategoryParamValueDao(menuCategoryParamValueDaoConfig, this);
        menuItemDao = new MenuItemDao(menuItemDaoConfig, this);
        menuItemPortionDao = new MenuItemPortionDao(menuItemPortionDaoConfig, this);
        menuItemPriceDao = new MenuItemPriceDao(menuItemPriceDaoConfig, this);
        menuItemVariantDao = new MenuItemVariantDao(menuItemVariantDaoConfig, this);
        menuPositionParamValueDao = new MenuPositionParamValueDao(menuPositionParamValueDaoConfig, this);
        menuTypeDao = new MenuTypeDao(menuTypeDaoConfig, this);
        newsItemDao = new NewsItemDao(newsItemDaoConfig, this);
        newsItemPhotoDao = new NewsItemPhotoDao(newsItemPhotoDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        offerDao = new OfferDao(offerDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        orderAddressDao = new OrderAddressDao(orderAddressDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        orderTermsDao = new OrderTermsDao(orderTermsDaoConfig, this);
        orderTypeDao = new OrderTypeDao(orderTypeDaoConfig, this);
        paymentOptionsDao = new PaymentOptionsDao(paymentOptionsDaoConfig, this);
        priceCategoryDao = new PriceCategoryDao(priceCategoryDaoConfig, this);
        priceCategoryImageDao = new PriceCategoryImageDao(priceCategoryImageDaoConfig, this);
        priceProductDao = new PriceProductDao(priceProductDaoConfig, this);
        priceProductImageDao = new PriceProductImageDao(priceProductImageDaoConfig, this);
        priceProductPropertyDao = new PriceProductPropertyDao(priceProductPropertyDaoConfig, this);
        priceProductToCategoryDao = new PriceProductToCategoryDao(priceProductToCategoryDaoConfig, this);
        pricePropertyDao = new PricePropertyDao(pricePropertyDaoConfig, this);
        scheduleCategoryDao = new ScheduleCategoryDao(scheduleCategoryDaoConfig, this);
        scheduleEventDao = new ScheduleEventDao(scheduleEventDaoConfig, this);
        scheduleEventCatalogDao = new ScheduleEventCatalogDao(scheduleEventCatalogDaoConfig, this);
        scheduleEventCatalogImageDao = new ScheduleEventCatalogImageDao(scheduleEventCatalogImageDaoConfig, this);
        scheduleEventParamsDao = new ScheduleEventParamsDao(scheduleEventParamsDaoConfig, this);
        scheduleEventParamsImageDao = new ScheduleEventParamsImageDao(scheduleEventParamsImageDaoConfig, this);
        scheduleEventPlacesDao = new ScheduleEventPlacesDao(scheduleEventPlacesDaoConfig, this);
        scheduleEventTypeDao = new ScheduleEventTypeDao(scheduleEventTypeDaoConfig, this);
        scheduleTypeDao = new ScheduleTypeDao(scheduleTypeDaoConfig, this);
        shipDao = new ShipDao(shipDaoConfig, this);
        suruzCourseDao = new SuruzCourseDao(suruzCourseDaoConfig, this);
        suruzEventDao = new SuruzEventDao(suruzEventDaoConfig, this);
        suruzEventGroupDao = new SuruzEventGroupDao(suruzEventGroupDaoConfig, this);
        suruzEventSubgroupDao = new SuruzEventSubgroupDao(suruzEventSubgroupDaoConfig, this);
        suruzEventTeacherDao = new SuruzEventTeacherDao(suruzEventTeacherDaoConfig, this);
        suruzFacultyDao = new SuruzFacultyDao(suruzFacultyDaoConfig, this);
        suruzGroupDao = new SuruzGroupDao(suruzGroupDaoConfig, this);
        suruzSemesterDao = new SuruzSemesterDao(suruzSemesterDaoConfig, this);
        suruzSpecializationDao = new SuruzSpecializationDao(suruzSpecializationDaoConfig, this);
        suruzStudyTypeDao = new SuruzStudyTypeDao(suruzStudyTypeDaoConfig, this);
        suruzSubGroupDao = new SuruzSubGroupDao(suruzSubGroupDaoConfig, this);
        suruzTeacherDao = new SuruzTeacherDao(suruzTeacherDaoConfig, this);
        teamMemberDao = new TeamMemberDao(teamMemberDaoConfig, this);
        transportCompanyDao = new TransportCompanyDao(transportCompanyDaoConfig, this);
        versionsDao = new VersionsDao(versionsDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        workScheduleDao = new WorkScheduleDao(workScheduleDaoConfig, this);

        // Registering maps each entity class to its DAO, which the base class looks up when a
        // generic call such as insert or load receives an entity or a class; an entity not
        // registered here cannot go through those calls.
        registerDao(ComplimentaryPosition.class, complimentaryPositionDao);
        registerDao(Address.class, addressDao);
        registerDao(Album.class, albumDao);
        registerDao(AlbumPhoto.class, albumPhotoDao);
        registerDao(Appointment.class, appointmentDao);
        registerDao(CardUpload.class, cardUploadDao);
        registerDao(CardUploadImage.class, cardUploadImageDao);
        registerDao(CardUploadParams.class, cardUploadParamsDao);
        registerDao(Correspondent.class, correspondentDao);
        registerDao(Country.class, countryDao);
        registerDao(DeliveryPrices.class, deliveryPricesDao);
        registerDao(DeliveryPriceTimed.class, deliveryPriceTimedDao);
        registerDao(DeliveryRegion.class, deliveryRegionDao);
        registerDao(DeliveryRegionWeight.class, deliveryRegionWeightDao);
        registerDao(DeliveryRules.class, deliveryRulesDao);
        registerDao(DeliverySchedule.class, deliveryScheduleDao);
        registerDao(DiscountCardTier.class, discountCardTierDao);
        registerDao(EnrolledTemp.class, enrolledTempDao);
        registerDao(Event.class, eventDao);
        registerDao(EventPhoto.class, eventPhotoDao);
        registerDao(Farmer.class, farmerDao);
        registerDao(FarmerMapPhoto.class, farmerMapPhotoDao);
        registerDao(FarmerPhoto.class, farmerPhotoDao);
        registerDao(FreezeRule.class, freezeRuleDao);
        registerDao(MenuCategory.class, menuCategoryDao);
        registerDao(MenuCategoryParam.class, menuCategoryParamDao);
        registerDao(MenuCategoryParamValue.class, menuCategoryParamValueDao);
        registerDao(MenuItem.class, menuItemDao);
        registerDao(MenuItemPortion.class, menuItemPortionDao);
        registerDao(MenuItemPrice.class, menuItemPriceDao);
        registerDao(MenuItemVariant.class, menuItemVariantDao);
        registerDao(MenuPositionParamValue.class, menuPositionParamValueDao);
        registerDao(MenuType.class, menuTypeDao);
        registerDao(NewsItem.class, newsItemDao);
        registerDao(NewsItemPhoto.class, newsItemPhotoDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Offer.class, offerDao);
        registerDao(Order.class, orderDao);
        registerDao(OrderAddress.class, orderAddressDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(OrderTerms.class, orderTermsDao);
        registerDao(OrderType.class, orderTypeDao);
        registerDao(PaymentOptions.class, paymentOptionsDao);
        registerDao(PriceCategory.class, priceCategoryDao);
        registerDao(PriceCategoryImage.class, priceCategoryImageDao);
        registerDao(PriceProduct.class, priceProductDao);
        registerDao(PriceProductImage.class, priceProductImageDao);
        registerDao(PriceProductProperty.class, priceProductPropertyDao);
        registerDao(PriceProductToCategory.class, priceProductToCategoryDao);
        registerDao(PriceProperty.class, pricePropertyDao);
        registerDao(ScheduleCategory.class, scheduleCategoryDao);
        registerDao(ScheduleEvent.class, scheduleEventDao);
        registerDao(ScheduleEventCatalog.class, scheduleEventCatalogDao);
        registerDao(ScheduleEventCatalogImage.class, scheduleEventCatalogImageDao);
        registerDao(ScheduleEventParams.class, scheduleEventParamsDao);
        registerDao(ScheduleEventParamsImage.class, scheduleEventParamsImageDao);
        registerDao(ScheduleEventPlaces.class, scheduleEventPlacesDao);
        registerDao(ScheduleEventType.class, scheduleEventTypeDao);
        registerDao(ScheduleType.class, scheduleTypeDao);
        registerDao(Ship.class, shipDao);
        registerDao(SuruzCourse.class, suruzCourseDao);
        registerDao(SuruzEvent.class, suruzEventDao);
        registerDao(SuruzEventGroup.class, suruzEventGroupDao);
        registerDao(SuruzEventSubgroup.class, suruzEventSubgroupDao);
        registerDao(SuruzEventTeacher.class, suruzEventTeacherDao);
        registerDao(SuruzFaculty.class, suruzFacultyDao);
        registerDao(SuruzGroup.class, suruzGroupDao);
        registerDao(SuruzSemester.class, suruzSemesterDao);
        registerDao(SuruzSpecialization.class, suruzSpecializationDao);
        registerDao(SuruzStudyType.class, suruzStudyTypeDao);
        registerDao(SuruzSubGroup.class, suruzSubGroupDao);
        registerDao(SuruzTeacher.class, suruzTeacherDao);
        registerDao(TeamMember.class, teamMemberDao);
        registerDao(TransportCompany.class, transportCompanyDao);
        registerDao(Versions.class, versionsDao);
        registerDao(Video.class, videoDao);
        registerDao(WorkSchedule.class, workScheduleDao);
    }
    
    /**
     * Empties the in-memory identity scope of every DAO so that later loads build fresh objects
     * from the database; stored rows are not changed. Objects already handed out stay usable, but
     * they are no longer the cached instance for their key.
     */
    public void clear() {
        complimentaryPositionDaoConfig.clearIdentityScope();
        addressDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        albumPhotoDaoConfig.clearIdentityScope();
        appointmentDaoConfig.clearIdentityScope();
        cardUploadDaoConfig.clearIdentityScope();
        cardUploadImageDaoConfig.clearIdentityScope();
        cardUploadParamsDaoConfig.clearIdentityScope();
        correspondentDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        deliveryPricesDaoConfig.clearIdentityScope();
        deliveryPriceTimedDaoConfig.clearIdentityScope();
        deliveryRegionDaoConfig.clearIdentityScope();
        deliveryRegionWeightDaoConfig.clearIdentityScope();
        deliveryRulesDaoConfig.clearIdentityScope();
        deliveryScheduleDaoConfig.clearIdentityScope();
        discountCardTierDaoConfig.clearIdentityScope();
        enrolledTempDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        eventPhotoDaoConfig.clearIdentityScope();
        farmerDaoConfig.clearIdentityScope();
        farmerMapPhotoDaoConfig.clearIdentityScope();
        farmerPhotoDaoConfig.clearIdentityScope();
        freezeRuleDaoConfig.clearIdentityScope();
        menuCategoryDaoConfig.clearIdentityScope();
        menuCategoryParamDaoConfig.clearIdentityScope();
        menuCategoryParamValueDaoConfig.clearIdentityScope();
        menuItemDaoConfig.clearIdentityScope();
        menuItemPortionDaoConfig.clearIdentityScope();
        menuItemPriceDaoConfig.clearIdentityScope();
        menuItemVariantDaoConfig.clearIdentityScope();
        menuPositionParamValueDaoConfig.clearIdentityScope();
        menuTypeDaoConfig.clearIdentityScope();
        newsItemDaoConfig.clearIdentityScope();
        newsItemPhotoDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        offerDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
        orderAddressDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        orderTermsDaoConfig.clearIdentityScope();
        orderTypeDaoConfig.clearIdentityScope();
        paymentOptionsDaoConfig.clearIdentityScope();
        priceCategoryDaoConfig.clearIdentityScope();
        priceCategoryImageDaoConfig.clearIdentityScope();
        priceProductDaoConfig.clearIdentityScope();
        priceProductImageDaoConfig.clearIdentityScope();
        priceProductPropertyDaoConfig.clearIdentityScope();
        priceProductToCategoryDaoConfig.clearIdentityScope();
        pricePropertyDaoConfig.clearIdentityScope();
        scheduleCategoryDaoConfig.clearIdentityScope();
        scheduleEventDaoConfig.clearIdentityScope();
        scheduleEventCatalogDaoConfig.clearIdentityScope();
        scheduleEventCatalogImageDaoConfig.clearIdentityScope();
        scheduleEventParamsDaoConfig.clearIdentityScope();
        scheduleEventParamsImageDaoConfig.clearIdentityScope();
        scheduleEventPlacesDaoConfig.clearIdentityScope();
        scheduleEventTypeDaoConfig.clearIdentityScope();
        scheduleTypeDaoConfig.clearIdentityScope();
        shipDaoConfig.clearIdentityScope();
        suruzCourseDaoConfig.clearIdentityScope();
        suruzEventDaoConfig.clearIdentityScope();
        suruzEventGroupDaoConfig.clearIdentityScope();
        suruzEventSubgroupDaoConfig.clearIdentityScope();
        suruzEventTeacherDaoConfig.clearIdentityScope();
        suruzFacultyDaoConfig.clearIdentityScope();
        suruzGroupDaoConfig.clearIdentityScope();
        suruzSemesterDaoConfig.clearIdentityScope();
        suruzSpecializationDaoConfig.clearIdentityScope();
        suruzStudyTypeDaoConfig.clearIdentityScope();
        suruzSubGroupDaoConfig.clearIdentityScope();
        suruzTeacherDaoConfig.clearIdentityScope();
        teamMemberDaoConfig.clearIdentityScope();
        transportCompanyDaoConfig.clearIdentityScope();
        versionsDaoConfig.clearIdentityScope();
        videoDaoConfig.clearIdentityScope();
        workScheduleDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO created in the constructor: the same instance on every call,
     * shared by all callers of this session and tied to this session's identity scope.
     */
    public ComplimentaryPositionDao getComplimentaryPositionDao() {
        return complimentaryPositionDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public AlbumPhotoDao getAlbumPhotoDao() {
        return albumPhotoDao;
    }

    public AppointmentDao getAppointmentDao() {
        return appointmentDao;
    }

    public CardUploadDao getCardUploadDao() {
        return cardUploadDao;
    }

    public CardUploadImageDao getCardUploadImageDao() {
        return cardUploadImageDao;
    }

    public CardUploadParamsDao getCardUploadParamsDao() {
        return cardUploadParamsDao;
    }

    public CorrespondentDao getCorrespondentDao() {
        return correspondentDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public DeliveryPricesDao getDeliveryPricesDao() {
        return deliveryPricesDao;
    }

    public DeliveryPriceTimedDao getDeliveryPriceTimedDao() {
        return deliveryPriceTimedDao;
    }

    public DeliveryRegionDao getDeliveryRegionDao() {
        return deliveryRegionDao;
    }

    public DeliveryRegionWeightDao getDeliveryRegionWeightDao() {
        return deliveryRegionWeightDao;
    }

    public DeliveryRulesDao getDeliveryRulesDao() {
        return deliveryRulesDao;
    }

    public DeliveryScheduleDao getDeliveryScheduleDao() {
        return deliveryScheduleDao;
    }

    public DiscountCardTierDao getDiscountCardTierDao() {
        return discountCardTierDao;
    }

    public EnrolledTempDao getEnrolledTempDao() {
        return enrolledTempDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public EventPhotoDao getEventPhotoDao() {
        return eventPhotoDao;
    }

    public FarmerDao getFarmerDao() {
        return farmerDao;
    }

    public FarmerMapPhotoDao getFarmerMapPhotoDao() {
        return farmerMapPhotoDao;
    }

    public FarmerPhotoDao getFarmerPhotoDao() {
        return farmerPhotoDao;
    }

    public FreezeRuleDao getFreezeRuleDao() {
        return freezeRuleDao;
    }

    public MenuCategoryDao getMenuCategoryDao() {
        return menuCategoryDao;
    }

    public MenuCategoryParamDao getMenuCategoryParamDao() {
        return menuCategoryParamDao;
    }

    public MenuCategoryParamValueDao getMenuCategoryParamValueDao() {
        return menuCategoryParamValueDao;
    }

    public MenuItemDao getMenuItemDao() {
        return menuItemDao;
    }

    public MenuItemPortionDao getMenuItemPortionDao() {
        return menuItemPortionDao;
    }

    public MenuItemPriceDao getMenuItemPriceDao() {
        return menuItemPriceDao;
    }

    public MenuItemVariantDao getMenuItemVariantDao() {
        return menuItemVariantDao;
    }

    public MenuPositionParamValueDao getMenuPositionParamValueDao() {
        return menuPositionParamValueDao;
    }

    public MenuTypeDao getMenuTypeDao() {
        return menuTypeDao;
    }

    public NewsItemDao getNewsItemDao() {
        return newsItemDao;
    }

    public NewsItemPhotoDao getNewsItemPhotoDao() {
        return newsItemPhotoDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public OfferDao getOfferDao() {
        return offerDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderAddressDao getOrderAddressDao() {
        return orderAddressDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public OrderTermsDao getOrderTermsDao() {
        return orderTermsDao;
    }

    public OrderTypeDao getOrderTypeDao() {
        return orderTypeDao;
    }

    public PaymentOptionsDao getPaymentOptionsDao() {
        return paymentOptionsDao;
    }

    public PriceCategoryDao getPriceCategoryDao() {
        return priceCategoryDao;
    }

    public PriceCategoryImageDao getPriceCategoryImageDao() {
        return priceCategoryImageDao;
    }

    public PriceProductDao getPriceProductDao() {
        return priceProductDao;
    }

    public PriceProductImageDao getPriceProductImageDao() {
        return priceProductImageDao;
    }

    public PriceProductPropertyDao getPriceProductPropertyDao() {
        return priceProductPropertyDao;
    }

    public PriceProductToCategoryDao getPriceProductToCategoryDao() {
        return priceProductToCategoryDao;
    }

    public PricePropertyDao getPricePropertyDao() {
        return pricePropertyDao;
    }

    public ScheduleCategoryDao getScheduleCategoryDao() {
        return scheduleCategoryDao;
    }

    public ScheduleEventDao getScheduleEventDao() {
        return scheduleEventDao;
    }

    public ScheduleEventCatalogDao getScheduleEventCatalogDao() {
        return scheduleEventCatalogDao;
    }

    public ScheduleEventCatalogImageDao getScheduleEventCatalogImageDao() {
        return scheduleEventCatalogImageDao;
    }

    public ScheduleEventParamsDao getScheduleEventParamsDao() {
        return scheduleEventParamsDao;
    }

    public ScheduleEventParamsImageDao getScheduleEventParamsImageDao() {
        return scheduleEventParamsImageDao;
    }

    public ScheduleEventPlacesDao getScheduleEventPlacesDao() {
        return scheduleEventPlacesDao;
    }

    public ScheduleEventTypeDao getScheduleEventTypeDao() {
        return scheduleEventTypeDao;
    }

    public ScheduleTypeDao getScheduleTypeDao() {
        return scheduleTypeDao;
    }

    public ShipDao getShipDao() {
        return shipDao;
    }

    public SuruzCourseDao getSuruzCourseDao() {
        return suruzCourseDao;
    }

    public SuruzEventDao getSuruzEventDao() {
        return suruzEventDao;
    }

    public SuruzEventGroupDao getSuruzEventGroupDao() {
        return suruzEventGroupDao;
    }

    public SuruzEventSubgroupDao getSuruzEventSubgroupDao() {
        return suruzEventSubgroupDao;
    }

    public SuruzEventTeacherDao getSuruzEventTeacherDao() {
        return suruzEventTeacherDao;
    }

    public SuruzFacultyDao getSuruzFacultyDao() {
        return suruzFacultyDao;
    }

    public SuruzGroupDao getSuruzGroupDao() {
        return suruzGroupDao;
    }

    public SuruzSemesterDao getSuruzSemesterDao() {
        return suruzSemesterDao;
    }

    public SuruzSpecializationDao getSuruzSpecializationDao() {
        return suruzSpecializationDao;
    }

    public SuruzStudyTypeDao getSuruzStudyTypeDao() {
        return suruzStudyTypeDao;
    }

    public SuruzSubGroupDao getSuruzSubGroupDao() {
        return suruzSubGroupDao;
    }

    public SuruzTeacherDao getSuruzTeacherDao() {
        return suruzTeacherDao;
    }

    public TeamMemberDao getTeamMemberDao() {
        return teamMemberDao;
    }

    public TransportCompanyDao getTransportCompanyDao() {
        return transportCompanyDao;
    }

    public VersionsDao getVersionsDao() {
        return versionsDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public WorkScheduleDao getWorkScheduleDao() {
        return workScheduleDao;
    }
}
