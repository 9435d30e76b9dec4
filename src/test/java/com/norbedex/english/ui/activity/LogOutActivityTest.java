/*
 * Cancels the account on LogOutActivity, then checks the server, the stored token, the toast and
 * the next screen.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cancelling the account (settings → 注销账号). */
@RunWith(RobolectricTestRunner.class)
public class LogOutActivityTest {

    @After
    public void dropStickyEvents() {
        // Clears any sticky events the test left on the default bus.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void withAReasonTheUserIsGoneFromTheServer() throws Exception {
        long userId = Long.parseLong(Session.login("13100000165"));
        LogOutActivity activity = Robolectric.buildActivity(LogOutActivity.class).setup().get();

        // A tap with no reason typed sends nothing: the server has had no cancellation request,
        // and the user still exists.
        activity.findViewById(R.id.tv_out).performClick();
        assertTrue(Backend.received("user/cancellation").isEmpty());
        assertNotNull(Backend.user(userId));

        ((EditText) activity.findViewById(R.id.et_out)).setText("不再使用");
        activity.findViewById(R.id.tv_out).performClick();
        // The screen finishes after the server's answer. By then the user is gone, and the request
        // carries the typed reason.
        Session.waitFor(() -> activity.isFinishing());

        assertNull(Backend.user(userId));
        assertTrue(Backend.received("user/cancellation").get(0).contains("不再使用"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The default "x" tells an emptied token apart from a missing key, so this proves the
        // token is stored as the empty string.
        assertEquals("", SPUtils.getParam("token", "x"));
        assertEquals("com.norbedex.english.ui.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
