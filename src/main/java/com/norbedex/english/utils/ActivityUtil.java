package com.norbedex.english.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norbedex.english.MApplication;
import com.norbedex.english.ui.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of the app that are alive, from the first getInstance() on (the
 * Application's onCreate is the place to call it so that every screen is seen).
 */
public class ActivityUtil implements Application.ActivityLifecycleCallbacks {

    private static ActivityUtil instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
            ((Application) MApplication.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Finishes every screen except the login screen, so that after logging in again the user
     * starts from a fresh home screen.
     */
    public void removeAllExceptLogin() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof LoginActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
