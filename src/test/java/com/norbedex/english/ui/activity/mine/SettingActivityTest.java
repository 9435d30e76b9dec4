/*
 * Runs the settings screen under Robolectric through two flows. Logout goes through a confirmation
 * dialog, waits for the stored token to be emptied, then checks the server call, the cleared user
 * id, the next screen and that settings is finishing. The reminder flow goes through two stacked
 * dialogs and a TimePicker, then checks the stored hour and minute and the alarm that was
 * scheduled. Broadcasting that alarm's intent must post the notification, and a time that has
 * already passed must be scheduled for later and repeat daily.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.service.AlarmReceiver;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Logout and the study reminder, from the settings screen that Mine opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * EventBus.getDefault() is one bus for the whole process, so sticky events left by one test
     * would reach subscribers that register in the next.
     */
    @After
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void logoutReachesTheServerClearsTheTokenAndOpensTheLoginScreen() throws Exception {
        // A logged-in user gives the logout something to clear; the wait below depends on the
        // token going from a real value to empty.
        Session.login("13100000164");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version label is read straight from a freshly built screen.
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // The quit row opens an androidx AlertDialog, which is not an android.app.AlertDialog, so
        // it is fetched through ShadowDialog and cast rather than through ShadowAlertDialog's
        // alert lookup.
        activity.findViewById(R.id.tv_quit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously. The default "x" means a missing key keeps the wait
        // going, so only a token explicitly stored as "" ends it.
        Session.waitFor(() -> "".equals(SPUtils.getParam("token", "x")));

        // Exactly one request is expected, so a logout sent twice fails here.
        assertEquals(1, Backend.received("user/logout").size());
        // The same "x" default again separates "cleared to empty" from "never stored".
        assertEquals("", SPUtils.getParam("userId", "x"));
        // getNextStartedActivity takes the first intent the activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norbedex.english.ui.activity.OneKeyLoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Sets 20:05 and follows it from the stored preferences to the alarm, and from the alarm to
     * the notification.
     */
    @Test
    public void aReminderTimeIsStoredAndItsAlarmShowsTheNotification() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The remind row opens a first dialog; its time row opens a second, so the latest alert
        // dialog changes between these two lines.
        activity.findViewById(R.id.rl_study_remind).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_time).performClick();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = timeDialog.findViewById(R.id.timepicker);
        // Hour and minute are stored as strings with no zero padding: 20 and 5 become "20" and
        // "5".
        picker.setHour(20);
        picker.setMinute(5);
        timeDialog.findViewById(R.id.tv_yes).performClick();

        assertEquals("20", SPUtils.getParam("hour", ""));
        assertEquals("5", SPUtils.getParam("minute", ""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC_WAKEUP means a wall-clock trigger that also wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The shadow of the alarm's PendingIntent gives back the Intent it wraps.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("intent_alarm_log", fired.getAction());

        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is only queued on the main looper; idling it runs the receiver before the
        // notification is checked.
        app.sendBroadcast(fired);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(AlarmReceiver.NOTIFICATION_ID));
    }

    /** A reminder time already past today is set for tomorrow, not fired at once, and repeats daily. */
    @Test
    public void aReminderTimeAlreadyPastIsSetForTomorrow() {
        // Picks the current time minus one minute, so the chosen hour and minute have just passed.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_study_remind).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_time).performClick();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = timeDialog.findViewById(R.id.timepicker);
        java.util.Calendar earlier = java.util.Calendar.getInstance();
        // Calendar.add rolls hour and day over. At 09:00 this gives 08:59; at 00:00 it gives
        // 23:59, which still lies ahead today.
        earlier.add(java.util.Calendar.MINUTE, -1);
        picker.setHour(earlier.get(java.util.Calendar.HOUR_OF_DAY));
        picker.setMinute(earlier.get(java.util.Calendar.MINUTE));
        timeDialog.findViewById(R.id.tv_yes).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Strictly later than now, so an alarm set for the past, which would fire at once, fails.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The alarm repeats every AlarmManager.INTERVAL_DAY milliseconds.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
