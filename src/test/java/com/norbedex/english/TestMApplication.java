package com.norbedex.english;

import backend.Backend;

import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.Url;

/**
 * The Application of the tests and the start command (Robolectric takes Test + the manifest's
 * Application class when it exists): points the app at the replacement backend through the
 * app's own server setting before MApplication reads it.
 */
public class TestMApplication extends MApplication {

    @Override
    public void onCreate() {
        // Each test starts with a fresh application: screens of earlier tests, never destroyed,
        // must not hear this test's events.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SPUtils.setParam(this, "choose_env", 2);
        SPUtils.setParam(this, "choose_env_url", Backend.url());
        Url.GCZOSS = Backend.ossUrl();
        super.onCreate();
    }
}
