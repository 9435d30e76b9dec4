package com.norbedex.english;

import android.app.Application;
import android.content.Context;

import com.norbedex.english.utils.ActivityUtil;
import com.norbedex.english.utils.net.Url;

/**
 * The app's Application: keeps the application context for the static helpers and points the API
 * at the server chosen in the settings before any request is built.
 */
public class MApplication extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Url.QQXUEAPI = Url.getHost();
        // From the first screen on, so that a 405 can close every screen but the login one.
        ActivityUtil.getInstance();
    }
}
