/*
 * Tests SSTActivity, the walkman screen, reached from MainActivity's Mine tab and bound to a
 * MusicService that the @Before method creates and registers for binding. Playback is observed
 * through the static state in AppConstants (isPlaying, playlist, currentPosition), so isPlaying is
 * reset before each test, and @After tears the activity down if open() built it. open() and
 * openPicker() poll until playback starts and until the picker's counter ends in "/9". pick()
 * forces a layout so that a row's view holder exists before it is clicked.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.service.MusicService;
import com.norbedex.english.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The walkman: its playlist, picking lessons, playing, the notification's next, the unpaid limit. */
@RunWith(RobolectricTestRunner.class)
public class SSTActivityTest {

    /**
     * The service instance the activity binds to; tests read its play position directly.
     */
    private MusicService service;

    /** Robolectric runs no service on its own: the service SSTActivity binds is created here. */
    @Before
    public void serviceToBind() {
        AppConstants.isPlaying = false; // as in a new process
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate, and the binder returned by onBind is handed to Robolectric so
        // that binding to this component yields it.
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** Leaving the screen, as the app does (it tells the bus the notification closed). */
    @After
    public void leave() {
        // controller stays null if open() never reached buildActivity.
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs what the teardown posted to the main thread before the next test begins.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Set by open() and read by leave().
     */
    private ActivityController<SSTActivity> controller;

    /** From the Mine tab's walkman row. */
    private SSTActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling lets the Mine tab's fragment transaction finish, so that the fragment tagged
        // "tab3" has a view.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("tab3").requireView().findViewById(R.id.ll_sui).performClick();
        // Robolectric records the intent instead of launching it, and SSTActivity is then built
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SSTActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SSTActivity.class, intent).setup();
        SSTActivity activity = controller.get();
        // Returns only once playback has started on its own.
        Session.waitFor(() -> AppConstants.isPlaying);
        return activity;
    }

    /** Opens the picking popup and waits for the book's whole list in it. */
    private View openPicker(SSTActivity activity) throws Exception {
        activity.findViewById(R.id.iv_bian_ji).performClick();
        View popup = activity.popupWindow.getContentView();
        // The counter reads selected/total, so "/9" means all nine items of the book have loaded.
        Session.waitFor(() -> ((TextView) popup.findViewById(R.id.tv_num)).getText().toString().endsWith("/9"));
        return popup;
    }

    private static void pick(View popup, int position) {
        RecyclerView list = popup.findViewById(R.id.rl_list);
        // Lays the list out again (each pick redraws it), tall enough for all nine rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why the measure and layout come first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksLessonsPlaysAndGoesToTheNextFromTheNotification() throws Exception {
        Session.login("13100001701");
        SSTActivity activity = open();
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        View popup = openPicker(activity);
        // Three of the nine are preselected, and picking position 1 adds a fourth, the size waited
        // for after confirming.
        assertEquals("3/9", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        pick(popup, 1);
        popup.findViewById(R.id.tv_yes).performClick();
        Session.waitFor(() -> AppConstants.playlist.size() == 4 && AppConstants.isPlaying);
        assertEquals(1, Backend.received("walkman/generate_playlist").size());
        assertTrue(Backend.received("walkman/generate_playlist").get(0).contains("1012"));

        // The posted notification's own view (as the status bar draws it) goes to the next lesson.
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("play_control", notification.getChannelId());
        // apply builds real views from the notification's RemoteViews, so its next button can be
        // clicked as on the status bar.
        notification.contentView.apply(activity.getApplicationContext(), null).findViewById(R.id.btn_notification_next).performClick();
        // The move must show in the service, in AppConstants, and in the playing flag of the new
        // entry.
        Session.waitFor(() -> service.getPlayPosition() == 1);
        assertEquals(1, AppConstants.currentPosition);
        assertTrue(AppConstants.playlist.get(1).isPlaying());

        // The notification's body leads back to the walkman through NotificationClickReceiver.
        notification.contentIntent.send();
        // The intent started by the receiver is queued on the application, where
        // getNextStartedActivity finds it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SSTActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sleep timer's default choice, "不开启", sets no timer: playback goes on. */
    @Test
    public void confirmingTheSleepTimerOffKeepsPlaying() throws Exception {
        Session.login("13100001711");
        SSTActivity activity = open();
        activity.findViewById(R.id.iv_time).performClick();
        View popup = activity.popupWindow.getContentView();
        Session.waitFor(() -> ((RecyclerView) popup.findViewById(R.id.rl_list)).getAdapter() != null);
        popup.findViewById(R.id.tv_yes).performClick();
        // A real-time wait followed by idle, so that anything posted during that time runs before
        // the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConstants.isPlaying);
    }

    @Test
    public void pausesFromTheNotificationAndPlaysAgainWithOneTapInTheApp() throws Exception {
        Session.login("13100001704");
        SSTActivity activity = open();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The play button on the notification toggles playback off.
        notification.contentView.apply(activity.getApplicationContext(), null).findViewById(R.id.btn_notification_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConstants.isPlaying);

        // One tap in the app must be enough to resume.
        activity.findViewById(R.id.iv_bo).performClick();
        assertTrue(AppConstants.isPlaying);
    }

    @Test
    public void anUnpaidUserCannotPickASixthItem() throws Exception {
        Session.login("13100001702");
        SSTActivity activity = open();

        View popup = openPicker(activity);
        // Three picks on top of the three preselected make six, one more than the non-member limit
        // named in the toast.
        pick(popup, 1);
        pick(popup, 2);
        pick(popup, 4);
        assertEquals("6/9", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        popup.findViewById(R.id.tv_yes).performClick();

        // Confirming is refused with a toast, and no playlist request is sent.
        assertEquals("非会员只能选择5个资源", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.received("walkman/generate_playlist").size());
    }

    @Test
    public void playsOnItsOwnAndGoesOnAtTheEnd() throws Exception {
        Session.login("13100001703");
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the stand-in's 10 s lesson, untouched
        // After eleven seconds of main-looper time the first lesson has ended and the service has
        // moved to position 1 unaided.
        assertEquals(1, service.getPlayPosition());
    }
}
