/*
 * Checks the Mine tab against the fake backend. openMine builds MainActivity, taps the Mine tab,
 * idles the looper so the tab3 fragment is attached, and waits until tv_id shows user data. The
 * tests cover an unpaid and a paid user, where the stored "vip" pref must follow the server, an
 * expired token leading to LoginActivity, and a study reminder scheduled through AlarmManager.
 */
package com.norbedex.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab shows the server's user and stores the server's VIP answer for the paid gates. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Call only after Session.login, because the tab loads the signed-in user.
     */
    private View openMine() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = activity.getSupportFragmentManager().findFragmentByTag("tab3").requireView();
        // tv_id starting with "ID:" is taken as the sign that the user data has been bound.
        Session.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_id)).getText().toString().startsWith("ID:"));
        return mine;
    }

    @Test
    public void anUnpaidUserStaysUnpaid() throws Exception {
        String userId = Session.login("13100000162");
        View mine = openMine();

        // Only the last six characters of the id are shown: an id "1234567" is expected as
        // "ID:234567".
        assertEquals("ID:" + userId.substring(userId.length() - 6), ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("0", SPUtils.getParam("vip", ""));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_no_vip).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_vip).getVisibility());
        // the server's moments and weekly-report flags are false
        for (int id : new int[]{R.id.iv_new, R.id.ll_study_week, R.id.view_study_week_icon}) {
            assertEquals(View.GONE, mine.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aPaidUserIsShownAsTheServerSays() throws Exception {
        String userId = Session.login("13100000163");
        // The user is made VIP on the backend before the tab opens, so the first user fetch
        // already returns the paid state.
        Backend.setVip(Long.parseLong(userId), true);
        View mine = openMine();

        assertEquals("1", SPUtils.getParam("vip", ""));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_vip).getVisibility());
        assertEquals("年度VIP", ((TextView) mine.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() throws Exception {
        Session.login("13100000168");
        SPUtils.setParam("token", "expired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_mine).performClick();
        // The wait ends once the activity is finishing, after which the toast and the started
        // LoginActivity are checked.
        Session.waitFor(() -> activity.isFinishing());

        assertTrue(ShadowToast.showedToast("登录凭证失效"));
        assertEquals("com.norbedex.english.ui.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReminderTimeAlreadyPastTodayRingsTomorrowAndEveryDay() throws Exception {
        Session.login("13100000169");
        View mine = openMine();
        mine.findViewById(R.id.rl_study).performClick();
        // The rl_time row of the study dialog opens a second dialog, which then becomes the latest
        // one.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_time).performClick();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = timeDialog.findViewById(R.id.timepicker);
        // Midnight is never later than the current time today, so the alarm has to move to the
        // next day.
        picker.setHour(0);
        picker.setMinute(0);
        timeDialog.findViewById(R.id.tv_yes).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) mine.getContext()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // Besides a trigger time later than now, the alarm must repeat every
        // AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
