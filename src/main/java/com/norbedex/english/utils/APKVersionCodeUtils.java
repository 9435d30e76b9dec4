package com.norbedex.english.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, as sent in the "version" request header.
 */
public class APKVersionCodeUtils {

    /**
     * versionName of this package, or "" when it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
