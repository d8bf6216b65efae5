package com.jalrolix.cameraplatform.ui.activity;

import android.app.Application;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.util.SharePrefUtils;

/**
 * Application subclass that opens the app's preferences before any screen reads them, and creates
 * the channel that MyFirebaseMessagingService posts its notifications on.
 */
public class MyCameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharePrefUtils.init(this);
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                "push_notification_id", NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.nav_warning)).build());
    }
}
