/*
 * Opens SSTActivity when the notification body is tapped: MusicService's content PendingIntent
 * broadcasts to this receiver, and onReceive starts the activity.
 */
package com.norbedex.english.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbedex.english.ui.activity.mine.SSTActivity;

/**
 * 点击通知栏跳转到对应的页面
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    public static final String TAG="NotificationClickReceiver";

    @Override
    public void onReceive(Context context,Intent intent) {
        //跳转到SSTActivity

        Intent openIntent =new Intent(context, SSTActivity.class);
        //通过Intent.FLAG_ACTIVITY_NEW_TASK标志才能从广播接收者转跳到Activity中
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openIntent);
    }
}
