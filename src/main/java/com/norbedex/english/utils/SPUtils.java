package com.norbedex.english.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbedex.english.MApplication;

/**
 * Static helpers over the app's default preferences file. The type of the default value picks
 * the stored type (String, Integer, Boolean, Float, Long); any other value is stored as its
 * toString(). The forms without a Context use the application context.
 */
public class SPUtils {
    private static final String NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static void setParam(String key, Object object) {
        setParam(MApplication.getContext(), key, object);
    }

    public static Object getParam(String key, Object defaultObject) {
        return getParam(MApplication.getContext(), key, defaultObject);
    }
}
