/*
 * Turns the locale string of Core's ApplicationStyle into a language and applies it to contexts.
 * getLanguage reduces the string to a bare code, or takes the configuration's first locale for
 * "auto". onAttach builds a configuration with that language, so resources read through the
 * returned context follow it.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Language of the app: the server's locale_override from the ApplicationStyle, or the device's
 * language when the style says "auto".
 */
public class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * @return a lower-case language code such as "ru", "en" or "uk"; never null. An override like
     * "en_US" or "en-US" gives "en".
     */
    public static String getLanguage(Context context) {
        String locale = Core.getInstance().getApplicationStyle().getLocale();
        if ("auto".equals(locale)) {
            return getConfigurationLocale(context.getResources().getConfiguration()).getLanguage();
        }
        // Splitting on underscore or hyphen keeps the first part, so "pt-BR" gives "pt";
        // Locale.ENGLISH avoids locale-specific lower-casing.
        return locale.split("[_-]")[0].toLowerCase(Locale.ENGLISH);
    }

    /**
     * Wraps {@code base} in a context whose resources use the app's language. With "auto" the base
     * context is returned as it is, so the device's language applies.
     */
    public static Context onAttach(Context base) {
        if ("auto".equals(Core.getInstance().getApplicationStyle().getLocale())) {
            return base;
        }
        Locale locale = new Locale(getLanguage(base));
        Resources resources = base.getResources();
        // A copy, so the configuration of the shared Resources is left unchanged on the newer
        // path.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return base.createConfigurationContext(configuration);
        }
        // Before API 17 there is no configuration context, so the base Resources are updated in
        // place.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return base;
    }

    @SuppressWarnings("deprecation")
    private static Locale getConfigurationLocale(Configuration configuration) {
        // From API 24 the configuration holds a locale list; its first entry is the preferred one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
