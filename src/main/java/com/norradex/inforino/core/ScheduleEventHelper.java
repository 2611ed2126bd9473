/*
 * Picks a photo URL for a schedule event from its first parameter set only. Both getters prefer
 * catalog data over the parameter's own image, but in opposite orders. Both return null when the
 * event has no parameters.
 */
package com.norradex.inforino.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventParams;

public class ScheduleEventHelper
{
    /**
     * Checks the afisha first, then the first catalog image, then parameters.getImage(). An empty
     * afisha string counts as missing.
     */
    @Nullable
    public static String getTitlePhotoUrl(ScheduleEvent event)
    {
        String result = null;
        ScheduleEventParams parameters = getParameters(event);
        if (parameters != null)
        {
            ScheduleEventCatalog catalog = parameters.getCatalog();
            if (catalog != null && !TextUtils.isEmpty(catalog.getAfisha()))
            {
                result = catalog.getAfisha();
            }
            else if (catalog != null && catalog.getImages().size() > 0)
            {
                result = catalog.getImages().get(0).getUrl();
            }
            else
            {
                result = parameters.getImage();
            }
        }
        return result;
    }

    /**
     * Checks the first catalog image first, then the afisha, then parameters.getImage().
     */
    @Nullable
    public static String getFirstPhoto(ScheduleEvent event)
    {
        String result = null;
        ScheduleEventParams parameters = getParameters(event);
        if (parameters != null)
        {
            ScheduleEventCatalog catalog = parameters.getCatalog();
            if (catalog != null && catalog.getImages().size() > 0)
            {
                result = catalog.getImages().get(0).getUrl();
            }
            else if (catalog != null && !TextUtils.isEmpty(catalog.getAfisha()))
            {
                result = catalog.getAfisha();
            }
            else
            {
                result = parameters.getImage();
            }
        }
        return result;
    }

    /**
     * Returns the first parameter set, or null when the list is null or empty. Any later entries
     * are ignored.
     */
    @Nullable
    public static ScheduleEventParams getParameters(ScheduleEvent event)
    {
        return event.getParams() != null && event.getParams().size() > 0 ? event.getParams().get(0) : null;
    }
}
