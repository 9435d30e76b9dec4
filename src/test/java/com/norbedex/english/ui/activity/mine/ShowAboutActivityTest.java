/*
 * Tests the about screen. Five taps on the icon open a list dialog, and its third item opens a
 * host field pre-filled with the test backend's address. A value with no scheme is rejected with a
 * toast and leaves the stored address as it was. A full URL is stored with choice index 2, becomes
 * Url.getHost() and restarts the app at MainActivity. The second test follows the privacy settings
 * row to YinSiActivity and on to LogOutActivity.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.ui.activity.LogOutActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.Url;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The server switch behind five taps on the about screen's icon. */
@RunWith(RobolectricTestRunner.class)
public class ShowAboutActivityTest {

    @Test
    public void aCustomServerIsStoredOnlyWhenItIsAnAddressAndTheAppRestarts() {
        ShowAboutActivity activity = Robolectric.buildActivity(ShowAboutActivity.class).setup().get();
        // Exactly five clicks are made.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.iv_icon).performClick();
        }
        // clickOnItem counts from zero, so 2 is the third entry; the same index shows up as
        // choose_env later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog hostDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText host = hostDialog.findViewById(R.id.et_host);
        assertEquals(Backend.url(), host.getText().toString());

        // A bare host name without a scheme is the rejected case.
        host.setText("studyapp.example");
        hostDialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的 ip 格式", ShadowToast.getTextOfLatestToast());
        // The stored address still equals the backend URL, so the rejected value was never
        // written.
        assertEquals(Backend.url(), SPUtils.getParam("choose_env_url", ""));

        // Moves the main looper's clock two seconds forward, running anything posted in that time,
        // before the second confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.setText("http://127.0.0.1:8080/");
        hostDialog.findViewById(R.id.tv_confirm).performClick();
        // The list index picked earlier is stored with the address.
        assertEquals(2, SPUtils.getParam("choose_env", 0));
        assertEquals("http://127.0.0.1:8080/", SPUtils.getParam("choose_env_url", ""));
        // Url.getHost() returns the new address within the same run.
        assertEquals("http://127.0.0.1:8080/", Url.getHost());
        // After the change the app starts MainActivity again.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norbedex.english.ui.activity.MainActivity", restart.getComponent().getClassName());
    }

    @Test
    public void thePrivacySettingsOpenAndTheirRowLeadsToTheAccountCancellation() {
        ShowAboutActivity about = Robolectric.buildActivity(ShowAboutActivity.class).setup().get();
        // The settings row on the about screen opens the privacy screen; that screen is then built
        // from the very intent it received.
        about.findViewById(R.id.ll_shezhi).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), privacy.getComponent().getClassName());
        YinSiActivity screen = Robolectric.buildActivity(YinSiActivity.class, privacy).setup().get();
        // Its rl_login row leads to the account cancellation screen.
        screen.findViewById(R.id.rl_login).performClick();
        assertEquals(LogOutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
