/*
 * Implements AnalyticsHelper with methods that ignore their arguments and do nothing. Callers can
 * therefore make any event, timed-event, error, location or page-view call without anything being
 * recorded or sent.
 */
package com.norradex.inforino.core;

import java.util.Map;

public class DummyAnalyticsHelper implements AnalyticsHelper
{
    /**
     * Every override here has an empty body, so none of them throws or has side effects.
     */
    @Override
    public void logEvent(AnalyticsManager.Event event)
    {
    }

    @Override
    public void logEvent(String event, Map<String, String> dimensions, boolean isTimedEvent)
    {

    }

    @Override
    public void endTimedEvent(String event, Map<String, String> dimensions)
    {

    }

    @Override
    public void endTimedEvent(String event)
    {

    }

    @Override
    public void logError(String exception, String description, Throwable throwable)
    {

    }

    @Override
    public void logLocation(double latitude, double longitude)
    {

    }

    @Override
    public void logPageViews(String appDate)
    {

    }

    @Override
    public void logEvent(AnalyticsManager.Event event, Map<String, String> dimensions)
    {

    }
}
