/*
 * Builds Android intents for opening a web page, dialling, navigation, sharing a referral message
 * and composing an email; callers are the ones that start them. The dial and email builders add
 * the URI scheme only when it is missing.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import trikita.log.Log;

public class IntentUtil
{
    private final static String TAG = "IntentUtil";

    public static Intent openWebsiteIntent(String url)
    {
        Log.d(TAG, String.format("openWebsiteIntent(%s)", url));

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        return i;
    }

    public static Intent dialIntent(String muffledNumber)
    {
        Log.d(TAG, String.format("dialIntent(%s)", muffledNumber));

        String number;
        // For example, "555" becomes "tel:555", while "tel:555" is kept as it is.
        if (!muffledNumber.startsWith("tel:"))
            number = "tel:" + muffledNumber;
        else
            number = muffledNumber;
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(number));
        return callIntent;
    }

    public static Intent routeIntent(LatLng location)
    {
        // Locale.ENGLISH keeps a dot as the decimal separator, because a comma-decimal locale
        // would produce an unreadable coordinate pair. %f prints six decimals.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.ENGLISH, "google.navigation:q=%f,%f", location.latitude, location.longitude)));
        return intent;
    }

    public static Intent shareIntent(Context ctx)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The message combines the app name, the share URL and the referral code, all read from
        // Core.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                String.format("Рекомендую %s!\n" +
                "1. Скачай их приложение с картой постоянного клиента: %s\n" +
                "2. При запуске приложения введи мой ПРОМО-КОД: %s\n" +
                "3. Получи приятный подарок!", ctx.getString(R.string.app_name), Core.getInstance().getShareUrl(), Core.getInstance().getApplicationStyle().getReferralCode()));
        return sharingIntent;
    }

    public static Intent emailIntent(String muffledEmail)
    {
        String email;
        // Applies the same prefix rule as dialIntent, using "mailto:" instead.
        if (!muffledEmail.startsWith("mailto:"))
        {
            email = "mailto:" + muffledEmail;
        }
        else
            email = muffledEmail;
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(email));
        return intent;
    }
}
