package com.norradex.inforino.core;

import java.util.Map;

/**
 * Интерфейс для работы с различным сервисами статистики.
 */
public interface AnalyticsHelper {

    /**
     * Log event
     * @param event are destined events. Consists of predefined values according to business requirements.
     * See {@link AnalyticsManager.Event}.
     */
    void logEvent(AnalyticsManager.Event event);
    /**
     * Log predefined event
     * @param event are destined events. Consists of predefined values according to business requirements.
     * See {@link AnalyticsManager.Event}.
     */
    void logEvent(AnalyticsManager.Event event, Map<String,String> eventParams);
    /**
     * Log any user actions
     * @param eventName - custom event name.
     * @param timed - timed event (stops when endTimedEvent calls).
     */
    void logEvent(String eventName, Map<String,String> eventParams, boolean timed);

    /**
     * Event end logging. Must be called for timed events.
     */
    void endTimedEvent(String eventName, Map<String,String> eventParams);
    /**
     * Event end logging. Must be called for timed events.
     */
    void endTimedEvent(String eventName);

    /**
     * Log errors.
     * Implementations can use this information.
     *
     * @param errorId error identifier
     * @param message error description
     * @param exception optional Throwable object
     */

    void logError(String errorId, String message, Throwable exception);

    /**
     * Passes a coordinate pair to each implementation; no unit or range is enforced here.
     */
    void logLocation(double latitude, double longitude);

    /**
     * logPageViews
     * @param scope - scope of interest
     */
    void logPageViews(String scope);
}
