package com.norbedex.english;

import backend.Backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norbedex.english.utils.SPUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test helpers: a request to the backend as the logged-in user (what another screen of the app sends), and finding a shown text. */
public final class AsUser {

    private AsUser() {
    }

    /** Posts JSON to an API path with the stored token and userId headers, as the app's own calls carry them. */
    public static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(Backend.url() + path)
                .header("token", SPUtils.getParam("token", "").toString())
                .header("userId", SPUtils.getParam("userId", "").toString())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** The first shown TextView under the activity's window whose text contains the part, or null. */
    public static TextView text(Activity activity, String part) {
        return text(activity.getWindow().getDecorView(), part);
    }

    public static TextView text(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
