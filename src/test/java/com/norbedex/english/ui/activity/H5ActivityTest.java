/*
 * Opens the donate page from the Mine tab, then calls its JS bridge directly to see which user it
 * hands the page.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.Url_QQX;
import com.norbedex.english.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Mine row opens its H5 page, whose JS bridge hands the page the stored user. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void theDonateRowOpensItsPageAndTheBridgeGivesTheUser() throws Exception {
        String userId = Session.login("13100000167");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("tab3").requireView();
        // The userbean setting is filled after the Mine tab opens. This waits until it holds the
        // logged-in user, before the bridge is asked for it.
        Session.waitFor(() -> SPUtils.getParam("userbean", "").toString().contains(userId));

        mine.findViewById(R.id.rl_donate).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(Url_QQX.DONATE, page.getStringExtra("tool_url"));

        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) h5.binding.webView.getView();
        // The page loads with a statusBarHeight query appended to the row's URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Url_QQX.DONATE + "?statusBarHeight="));

        // JsInterface is an inner class, so it is built on the activity. getUserInfo is called as
        // the page would call it, with a null argument.
        h5.new JsInterface().getUserInfo(null);
        // The script reaches the WebView only after the main looper runs. It calls setUserInfo
        // with the user's id and the android platform.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:setUserInfo(") && js.contains(userId) && js.contains("\"platform\":\"android\""));
    }
}
