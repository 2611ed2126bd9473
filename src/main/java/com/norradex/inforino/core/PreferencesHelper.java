/*
 * Gives static access to three private SharedPreferences files, each opened by name with
 * Core.getInstance() as the Context, and holds the key strings that code uses to read and write
 * values. The nested classes only group keys. Nothing here ties a key to a file, so the caller
 * decides which getter to use with which key.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.SharedPreferences;

import trikita.log.Log;

public class PreferencesHelper
{
    /**
     * The string values, not the constant names, are what is stored on disk. Renaming a constant
     * is harmless, but changing a value such as FIRST_LAUNCH's "launch" leaves earlier saved data
     * under the old key, where it is no longer read.
     */
    public static class Application
    {
        public static final String APPLICATION_STYLE = "application_style";
        public static final String CLIENT_FIELDS = "client_fields";
        public static final String CURRENT_NOTIFICATION = "current_notification";
        public static final String CURRENT_NOTIFICATION_MESSAGE = "current_notification_message";
        public static final String CURRENT_NOTIFICATION_TITLE = "current_notification_title";
        public static final String CURRENT_NOTIFICATION_UNREAD = "current_notification_unread";
        /**
         * Key values use mixed casing and match exactly, so "FIRST_INSTALL_UNIXTIME" and
         * "first_install_unixtime" would be two separate entries.
         */
        public static final String FIRST_INSTALL_UNIXTIME = "FIRST_INSTALL_UNIXTIME";
        public static final String LAST_SHOWED_NOTIFICATION = "last_notification_id";
        public static final String FIRST_LAUNCH = "launch";
        public static final String FIRST_MENU = "first_menu_open";
        public static final String FIRST_ORDER = "order";
        public static final String LOYALTY_CARD = "loyalty_card";
        public static final String LOYALTY_CARD_SETTINGS = "loyalty_card_settings";
        public static final String SELECTED_ADDRESS = "selected_address_id";
        public static final String SELECTED_CITY = "selected_city_id";
        public static final String GCM_REGISTRATION_APP_VER = "gcm_registration_app_ver";
        public static final String GCM_REGISTRATION_ID = "gcm_registration_id";
        public static final String PROMO_PHONE = "PROMO_PHONE";
        public static final String PROMO_SHOWN = "PROMO_SHOWN";
        public static final String UNIVERSITY_NEW_SCHEDULE = "UNIVERSITY_NEW_SCHEDULE";
        public static final String SURUZ_FAV_SCHEDULE_KEY = "SURUZ_FAV_SCHEDULE_KEY";
        public static final String SURUZ_FAV_SCHEDULE_TYPE = "SURUZ_FAV_SCHEDULE_TYPE";
        public static final String SURUZ_FAV_SCHEDULE_HINT = "SURUZ_FAV_SCHEDULE_HINT";
    }

    /**
     * Generic keys such as "city" or "house" are only unambiguous within one file. The same string
     * in two files names two separate values.
     */
    public static class CheckoutAddress
    {
        public static final String CITY = "city";
        public static final String STREET = "street";
        public static final String SUBWAY = "subway";
        public static final String HOUSE = "house";
        public static final String HOUSING = "housing";
        public static final String BUILDING = "building";
        public static final String APARTMENT = "apartment";
        public static final String FLOOR = "floor";
        public static final String PORCH = "porch";
        public static final String INTERCOM = "intercom";
        public static final String HISTORY = "history";
    }

    public static class Contact
    {
        public static final String NAME = "name";
        public static final String NAME_LAST = "last";
        public static final String NAME_MIDDLE = "middle";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String AUTO = "auto";
        public static final String GENDER = "gender";
        public static final String BDAY = "bday";
        public static final String PROMO_CODE = "promo_code";
        public static final String DISCOUNT_CARD = "discount_card";
    }

    /**
     * These are the private file names passed to getSharedPreferences. Changing one opens a new,
     * empty file and leaves the values in the old one unreachable.
     */
    private static final String TAG = "PreferencesHelper";
    private static final String PREFERENCES_APPLICATION = "PreferencesApplication";
    private static final String PREFERENCES_CHECKOUT_ADDRESS = "PreferencesCheckoutAddress";
    private static final String PREFERENCES_CONTACT = "PreferencesContact";
    /**
     * These three keys sit outside the nested groups. RegistrationIntentService writes
     * NOTIFICATION_TOKEN to the default shared preferences, not to any of the three files below.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String NOTIFICATION_TOKEN = "notificationToken";

    /**
     * Each getter logs the file name at debug level on every call, then asks Core for the file in
     * MODE_PRIVATE, so only this app can read it. Android hands back the same cached instance for
     * the same name within a process.
     */
    public static SharedPreferences getCheckoutAddressPreferences()
    {
        Log.d(TAG, "PreferencesCheckoutAddress");
        return Core.getInstance().getSharedPreferences(PREFERENCES_CHECKOUT_ADDRESS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getContactPreferences()
    {
        Log.d(TAG, "PreferencesContact");
        return Core.getInstance().getSharedPreferences(PREFERENCES_CONTACT, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getApplicationPreferences()
    {
        Log.d(TAG, "PreferencesApplication");
        return Core.getInstance().getSharedPreferences(PREFERENCES_APPLICATION, Context.MODE_PRIVATE);
    }
}
