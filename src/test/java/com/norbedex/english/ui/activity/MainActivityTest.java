/*
 * Builds MainActivity under Robolectric and first checks the setup: the app context is
 * TestMApplication and Backend's URL equals Url.QQXUEAPI. It then checks the home tab's label and
 * selection, and that the course and expert tabs are visible. Tapping the mine tab must move the
 * selection away from home.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.norbedex.english.MApplication;
import com.norbedex.english.R;
import com.norbedex.english.TestMApplication;
import com.norbedex.english.utils.net.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeTabOfItsTabBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MApplication.getContext() instanceof TestMApplication);
        // Backend.url() is the same base that userInfo in ProfileTest posts to, so a mismatch here
        // would send the app's requests somewhere Backend never sees.
        assertEquals(Backend.url(), Url.QQXUEAPI);
        TextView home = activity.findViewById(R.id.tv_tab_home);
        TextView mine = activity.findViewById(R.id.tv_tab_mine);
        assertEquals("首页", home.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tab_course).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tab_expert).getVisibility());
        assertTrue(home.isSelected());

        // The click goes through the tab's own listener, so the selection change is the app's, not
        // the test's.
        mine.performClick();
        assertTrue(mine.isSelected());
        assertFalse(home.isSelected());
    }
}
