/*
 * Reacts to push messages that carry a data version. If the pushed number is newer than the local
 * version and sync is not turned off, it stores that number as the remote version in the transport
 * preferences and asks the application to schedule a sync. Separately, showNotification posts a
 * notification that opens the home screen when tapped, and first creates its channel on Android O
 * and later. Both paths catch and log every exception instead of letting it escape.
 */
package com.lannedor.transport.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.ui.HomeActivityCompose;

import androidx.core.app.NotificationCompat;

import timber.log.Timber;

import app.ui.HomeScreenKt;

import util.SyncPrefs;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Context context = getApplicationContext();

        Timber.d("@sync message received " + remoteMessage);

        // A missing or non-numeric version makes Integer.parseInt throw inside the try, so the
        // message is only logged and the preferences stay untouched.
        if (remoteMessage.getData() != null && !SyncPrefs.isSyncDisabled(context)) {
            try {
                String versionString = remoteMessage.getData().get("version");
                int version = Integer.parseInt(versionString);
                // Only a strictly greater number counts: with local 12, a pushed 12 does nothing,
                // while a pushed 13 stores 13 and schedules the sync.
                if (HomeScreenKt.getLocalVersion(context) < version) {
                    // CheckVersionService writes the same preference file and key, so both paths
                    // share one remote_version value.
                    context.getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).edit().putInt("remote_version", version).apply();
                    TransportApplication.scheduleSync(context);
                }
            } catch (Exception exc) {
                Timber.e(exc);
            }
        }
    }

    /** The channel the sync notification is posted to (Android O and later). */
    static NotificationChannel transportChannel(Context context) {
        return new NotificationChannel("transportChannel", context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void showNotification(Context context, String title, String message) {
        try {
            Intent notificationIntent = new Intent(context, HomeActivityCompose.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Because of FLAG_ONE_SHOT, this pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                // Creating a channel with an existing id only refreshes its name, so it is called
                // on every notification.
                notificationManager.createNotificationChannel(transportChannel(context));
            }
            // The id must match the channel created above, or Android O and later will not show
            // the notification.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "transportChannel");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
        } catch (Exception exc) {
            Timber.e(exc);
        }
    }
}
