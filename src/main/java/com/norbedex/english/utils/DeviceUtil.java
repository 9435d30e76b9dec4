package com.norbedex.english.utils;

import android.content.res.Configuration;

import com.norbedex.english.MApplication;

public class DeviceUtil {

    /**
     * True on tablets: a screen of the large size class or bigger.
     */
    public static boolean isPad() {
        int size = MApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
