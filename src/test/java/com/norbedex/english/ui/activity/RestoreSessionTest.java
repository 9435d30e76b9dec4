/*
 * Checks start-up with a login already stored and the reaction to ShutEvent. With a login in
 * place, MainActivity keeps the token, fills the stored userbean with this user's data, stores vip
 * as "0" and sends a version check naming the android platform. Posting a sticky ShutEvent
 * finishes the open home screen, while a MainActivity built afterwards stays open; the sticky
 * event is removed at the end.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.ShutEvent;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts on MainActivity with a stored login and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class RestoreSessionTest {

    @Test
    public void aStoredLoginIsKeptAndTheUsersDataLoadedAtStart() throws Exception {
        String userId = Session.login("13100000161");
        // The token is read before MainActivity starts so it can be compared after start-up.
        String token = SPUtils.getParam("token", "").toString();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the user's data in the stored userbean and the
        // NewFeaturesIntroductionFragment, so the assertions below run after start-up's replies.
        Session.waitFor(() -> SPUtils.getParam("userbean", "").toString().contains(userId)
                && activity.getSupportFragmentManager().findFragmentByTag("NewFeaturesIntroductionFragment") != null);

        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
        assertEquals(token, SPUtils.getParam("token", ""));
        assertEquals("0", SPUtils.getParam("vip", ""));
        assertTrue(Backend.received("register/check-version").get(0).contains("\"platform\":\"android\""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shutEventClosesTheHomeScreenButNotTheNextOne() {
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().postSticky(new ShutEvent());
        assertTrue(old.isFinishing());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(next.isFinishing());
        // EventBus.getDefault() is process-wide, so removing the sticky event keeps later tests'
        // screens from receiving it.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
