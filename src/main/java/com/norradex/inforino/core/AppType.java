/*
 * Maps the integer application type code used by the app to an enum constant, logging and falling
 * back for unknown codes.
 */
package com.norradex.inforino.core;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

// It's a good idea to get rid of this enumeration using strings instead.
// We shouldn't rely on integer values.
public enum AppType {

    Restaurants, Kvn, Clubs, BeautyShop, Menu2016, Club2016, BulletinBoard, Price2016, ButtonsAtBottom, Home2017;

    /**
     * Codes 1 to 11 are mapped, and 5 and 6 both give Menu2016. Codes do not match ordinal();
     * Restaurants has ordinal 0 but code 1.
     */
    public static AppType fromInt(int t){
        switch (t){
            case 1:
                return Restaurants;
            case 2:
                return Kvn;
            case 3:
                return Clubs;
            case 4:
                return BeautyShop;

            case 5:
                return Menu2016;
            case 6:
                return Menu2016;

            case 7:
                return Club2016;

            case 8:
                return BulletinBoard;

            case 9:
                return Price2016;

            case 10:
                return ButtonsAtBottom;

            case 11:
                return Home2017;
        }


        // Any other code, such as 0 or 12, is logged at error level to Crashlytics and then
        // treated as Restaurants.
        Crashlytics.log(Log.ERROR, "AppType", "Unknown Application Type " + t);
        return Restaurants;
    }
}
