package com.norbedex.english;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.google.gson.JsonObject;
import com.norbedex.english.utils.SPUtils;

import java.util.function.BooleanSupplier;

/** Test helpers: a logged-in user of the replacement backend, and waiting for the app's answers. */
public final class Session {

    private Session() {
    }

    /** Logs the phone in on the backend (code, then login) and stores the session as the app does; returns the userId. */
    public static String login(String phone) throws Exception {
        AsUser.post("register/send-phone-code", "{\"phone\":\"" + phone + "\"}");
        JsonObject data = AsUser.post("user/login", "{\"phone\":\"" + phone + "\",\"verif_code\":\"" + Backend.lastCode(phone) + "\"}")
                .getAsJsonObject("data");
        SPUtils.setParam("token", data.get("token").getAsString());
        SPUtils.setParam("userId", data.get("userId").getAsString());
        SPUtils.setParam("chooseBook", "1");
        SPUtils.setParam("voiceType", "1");
        return data.get("userId").getAsString();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
