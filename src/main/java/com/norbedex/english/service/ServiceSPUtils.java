/*
 * Static wrappers over the SharedPreferences file "config" opened in private mode;
 * MusicService.MusicReceiver uses putBoolean to record "isChange". Each call reopens the file, and
 * writes use commit, which returns only after the write finishes and blocks the calling thread.
 */
package com.norbedex.english.service;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceSPUtils {
    private static final String NAME="config";

    public static void putBoolean(String key, boolean vaule, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key,vaule).commit();
    }
    /**
     * If key holds a value of another type, SharedPreferences throws ClassCastException rather
     * than returning deValue.
     */
    public static boolean getBoolean(String key, boolean deValue, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,deValue);
    }
    public static void putString(String key,String value,Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key,value).commit();
    }


    /**
     * Only this getter accepts a null context; the result is then the initial value of result, not
     * defValue.
     */
    public static String getString(String key,String defValue,Context context){
        String result="";
        if(context!=null){
            SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
            result= sharedPreferences.getString(key,defValue);
        }
        return result;
    }


    public static void putInt(String key,int value,Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key,value).commit();
    }

    public static int getInt(String key, int deValue, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,deValue);
    }
    /**
     * Removing a key that is not stored changes nothing.
     */
    public static void  remove(String key,Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(NAME,context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }
}
