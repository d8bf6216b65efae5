/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification.
 * onMessageReceived reads the title and body from the data payload and passes them, with the
 * message, to sendNotification. sendNotification builds a tap intent for NotifyHandlerActivity
 * carrying the message ID, posts the notification, then sets the launcher badge to the number of
 * active notifications. onNewToken only logs the new registration token.
 */
package com.jalrolix.cameraplatform.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.NotifyHandlerActivity;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();
    protected int countNotify = 0;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> map = remoteMessage.getData();
        // Map.get returns null for a missing key, so a push without titleVi or contentVi gives a
        // notification with no title or no text.
        String titleVi = map.get("titleVi");
        String contentVi = map.get("contentVi");
        Log.i(TAG, "onMessageReceived: " + map);
        sendNotification(titleVi, contentVi, remoteMessage);
    }

    public void sendNotification(String titleVi, String contentVi, RemoteMessage remoteMessage) {
        NotificationManager notificationManager = null;
        PendingIntent contentIntent = null;
        Intent notificationIntent = new Intent(this, NotifyHandlerActivity.class);
        // The message ID is nested in a Bundle stored under the extra "extra", so the handler must
        // read that bundle first and then MESSAGE_NOTY.
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_NOTY", remoteMessage.getMessageId());
        notificationIntent.putExtra("extra", bundle);
        // CLEAR_TOP with SINGLE_TOP makes an existing NotifyHandlerActivity receive the intent
        // through onNewIntent, instead of a new instance being stacked on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A request code taken from the current time differs between posts made in different
        // milliseconds, so FLAG_UPDATE_CURRENT doesn't overwrite the extras of an earlier
        // notification's PendingIntent.
        contentIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The vibration pattern waits 500 ms, vibrates 500 ms, pauses 500 ms, vibrates 500 ms and
        // pauses 500 ms. On Android 8.0 and later, the channel "push_notification_id" must exist
        // for the notification to show.
        Notification notification = new NotificationCompat.Builder(this, "push_notification_id")
                .setContentTitle(titleVi)
                .setContentText(contentVi)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(true)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setColor(Color.RED)
                .setContentIntent(contentIntent)
                .build();

        notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // notify adds a notification for a new ID and replaces the shown one for a repeated
            // ID. The ID here is the thread's CPU time in milliseconds, cast to int.
            notificationManager.notify((int) SystemClock.currentThreadTimeMillis() /* ID of notification */
                    , notification);
            countNotify++;

            if (ShortcutBadger.isBadgeCounterSupported(this)) {
                // The badge number is read from the manager's active notifications, not taken from
                // countNotify.
                ShortcutBadger.applyCount(this, notificationManager.getActiveNotifications().length);
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "" + token);
    }


}
