/*
 * On each broadcast it makes sure the channel exists, builds a new-task Intent for MainActivity,
 * wraps it in an immutable PendingIntent and posts one notification under a fixed id.
 */
package com.norbedex.english.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norbedex.english.R;
import com.norbedex.english.ui.activity.MainActivity;

/**
 * The study reminder: the alarm that Mine and Settings set ("intent_alarm_log") shows a
 * notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "study_remind";
    /**
     * A fixed id means each alarm replaces the previous reminder instead of stacking a new one.
     */
    public static final int NOTIFICATION_ID = 7001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists does not reset
        // settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.study_remind_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required on recent Android versions, and request code 0 reuses the
        // same PendingIntent each time.
        PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.study_remind_title))
                .setContentText(context.getString(R.string.study_remind_text))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
