package com.norbedex.english.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.norbedex.english.MApplication;

public class SystemUtil {

    /**
     * Maker of the device, e.g. "Google".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Model of the device, e.g. "Pixel 6".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Vibrates 200 ms, the buzz of a wrong answer.
     */
    public static void vibrate(Context context) {
        vibrate(context, 200);
    }

    public static void vibrate() {
        vibrate(MApplication.getContext(), 200);
    }

    /**
     * Vibrates 50 ms, a tick on a tap.
     */
    public static void vibrateShort() {
        vibrate(MApplication.getContext(), 50);
    }

    private static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(millis);
            }
        } catch (SecurityException e) {
            // Without the VIBRATE permission the answer simply comes without a buzz.
        }
    }

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) MApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Opens the system page of this app, where the user can grant the permissions asked for.
     */
    public static void intentSystemSettingActivity() {
        Context context = MApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Free bytes on the storage that downloads go to (the app's external files, else internal).
     */
    public static long getAvailableStorageSize() {
        java.io.File dir = MApplication.getContext().getExternalFilesDir(null);
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = MApplication.getContext().getFilesDir();
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes();
    }
}
