package com.norbedex.english;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.Url;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The Application of the tests and the start command (Robolectric takes Test + the manifest's
 * Application class when it exists): points the app at the replacement backend through the
 * app's own server setting before MApplication reads it.
 */
public class TestMApplication extends MApplication implements TestLifecycleApplication {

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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Lets the server's answers still on their way to this test's screens arrive now, while this
     * test's application stands, and not in the next test's start-up. What they do there is no
     * longer checked.
     */
    @Override
    public void afterTest(Method method) {
        try {
            for (int quiet = 0, i = 0; quiet < 3 && i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                quiet = Backend.serving() == 0 ? quiet + 1 : 0;
            }
        } catch (RuntimeException | InterruptedException e) {
            // a screen the test has left stopped on a late answer
        }
    }
}
