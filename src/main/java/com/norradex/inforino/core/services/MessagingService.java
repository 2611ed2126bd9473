/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a `Notification`. If
 * `Core` holds an open activity, that activity shows the notification. Otherwise a system
 * notification is posted, and tapping it starts an activity loaded by class name with the parsed
 * `Notification` as an extra. Failures are reported to Crashlytics rather than rethrown, and the
 * message is then dropped.
 */
package com.norradex.inforino.core.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.Notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import trikita.log.Log;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Any `IllegalArgumentException` thrown in this block, whether from parsing or from
            // delivery, is caught below, so the message is logged to Crashlytics and silently
            // discarded.
            Notification notification = Notification.tryParse(this, remoteMessage.getData());
            BaseActivity activity = Core.getInstance().getActivity();

            // A null activity means no screen is available to show it in-app, so the system
            // notification path is used.
            if (activity == null) sendNotification(notification);
            else activity.showNotification(notification);

        } catch (IllegalArgumentException exc) {
            Crashlytics.logException(exc);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param data FCM message body received.
     */
    private void sendNotification(Notification data) {
        Log.d("FCM", String.format("sendNotification(%s)", data.toString()));
        try {
            // The activity class is resolved by name at runtime. If it cannot be found, the
            // `ClassNotFoundException` is logged and no notification is posted.
            Intent intent = new Intent(this, Class.forName("com.norradex.launcher74759.MainActivity"));
            // `NEW_TASK` is needed when starting an activity from a service context. `CLEAR_TOP`
            // plus `SINGLE_TOP` reuse a running instance of that activity instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The extra is read back as a `Parcelable` on the next line, so `Notification` must be
            // parcelable for this logging to work.
            intent.putExtra("notification", data);
            Log.d("FCM", intent.getParcelableExtra("notification").toString());

            // Request code 0 is shared by every notification. `FLAG_CANCEL_CURRENT` cancels the
            // previous pending intent, so the extras of the newest message are the ones delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getText(R.string.app_name))
                    .setContentText(data.getMessage())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);

            // Notification id 0 is fixed, so each new message replaces the one already shown
            // instead of adding another.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (ClassNotFoundException exc) {
            Crashlytics.logException(exc);
        }
    }
}
