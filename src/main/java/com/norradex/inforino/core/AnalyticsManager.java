/*
 * Fans each analytics call out to every registered AnalyticsHelper, so callers log once and each
 * backend receives the same arguments. Helpers are kept in a list in registration order, and each
 * forwarding method calls them in that order. With no helpers registered, every call does nothing.
 * The nested Event enum supplies the fixed event names through its toString.
 */
package com.norradex.inforino.core;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  Single point to call third-party analytics services.
 *  Based on Composite pattern.
 */
public class AnalyticsManager implements AnalyticsHelper {

    public static final String PARAM_POSITION_ID = "position_id";
    public static final String PARAM_POSITION_NAME = "position_name";
    public static final String PARAM_PAGE_NAME = "page_name";

    /**
     * List order is call order, and registerHelper keeps duplicates out of it.
     */
    private List<AnalyticsHelper> mHelpers = new ArrayList<>();

    public void registerHelper(@NonNull AnalyticsHelper helper){
        // contains compares with equals, so a helper equal to one already registered is ignored
        // rather than called twice.
        if (!mHelpers.contains(helper)) {
            mHelpers.add(helper);
        }
    }

    public boolean unregisterHelper(@NonNull AnalyticsHelper helper){
        // Returns false when the helper was not registered.
        return mHelpers.remove(helper);
    }

    @Override
    public void logEvent(AnalyticsManager.Event event) {
        // An exception thrown by one helper ends the loop, so the helpers after it do not receive
        // that event.
        for (AnalyticsHelper h : mHelpers) {
            h.logEvent(event);
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, String> eventParams, boolean timed) {
        for (AnalyticsHelper h : mHelpers) {
            h.logEvent(eventName, eventParams, timed);
        }
    }

    @Override
    public void logEvent(AnalyticsManager.Event event, Map<String, String> params) {
        for (AnalyticsHelper h : mHelpers) {
            h.logEvent(event, params);
        }
    }

    @Override
    public void endTimedEvent(String eventName, Map<String, String> eventParams) {
        for (AnalyticsHelper h : mHelpers) {
            h.endTimedEvent(eventName, eventParams);
        }
    }

    @Override
    public void endTimedEvent(String eventName) {
        for (AnalyticsHelper h : mHelpers) {
            h.endTimedEvent(eventName);
        }
    }

    @Override
    public void logError(String errorId, String message, Throwable exception) {
        for (AnalyticsHelper h: mHelpers) {
            h.logError(errorId, message, exception);
        }
    }

    @Override
    public void logLocation(double latitude, double longitude) {
        for (AnalyticsHelper h : mHelpers) {
            h.logLocation(latitude, longitude);
        }
    }

    @Override
    public void logPageViews(String scope) {
        for (AnalyticsHelper h : mHelpers) {
            h.logPageViews(scope);
        }
    }


    /* Enumeration for event log. Events can add according to specification.*/
    public enum Event {
        ApplicationLaunch("app-launch"),

        ApplicationPageView("app-page-view"),

        AddedToCart("added-to-cart"),
        OrderStarted("order-start"),
        OrderCompleted("order-complete"),;

        /**
         * Returns the key string, e.g. OrderStarted gives "order-start", so an event can be logged
         * wherever a string is expected.
         */
        @Override
        public String toString() {
            return mKey;
        }

        private String mKey;
        Event(String s) {
            mKey = s;
        }
    }
}
