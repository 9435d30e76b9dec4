/*
 * Drives CourseActivity and MainActivity's book switcher against the replacement backend, and
 * reads each choice back from the stored settings and the next started activity. Session.login
 * stores chooseBook "1" and voiceType "1", so any other value asserted afterwards was written by
 * the screen.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.CourseEvent;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Choosing the textbook and accent, on CourseActivity and in MainActivity's book switcher. */
@RunWith(RobolectricTestRunner.class)
public class CourseChoiceTest {

    @Test
    public void choosingABookAndAccentSavesThemAndOpensMain() throws Exception {
        Session.login("13800000801");
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        // Tapping the third book and confirming stores book "3" and accent "2". Login left the
        // accent at "1", so the "2" comes from the screen, and confirming also starts
        // MainActivity.
        activity.findViewById(R.id.rl_us_3).performClick();
        activity.findViewById(R.id.tv_yes).performClick();

        assertEquals("3", SPUtils.getParam("chooseBook", ""));
        assertEquals("2", SPUtils.getParam("voiceType", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void confirmingAgainWithoutATapKeepsTheStoredAccent() throws Exception {
        Session.login("13800000804");
        CourseActivity first = Robolectric.buildActivity(CourseActivity.class).setup().get();
        first.findViewById(R.id.rl_us_1).performClick();
        first.findViewById(R.id.tv_yes).performClick();
        // A second CourseActivity is confirmed with no tap: the book stays "1" from the first
        // screen, and the accent stays "2".
        CourseActivity again = Robolectric.buildActivity(CourseActivity.class).setup().get();
        again.findViewById(R.id.tv_yes).performClick();

        assertEquals("1", SPUtils.getParam("chooseBook", ""));
        assertEquals("2", SPUtils.getParam("voiceType", ""));
    }

    @Test
    public void confirmingWithNoBookStoredOrTappedDoesNothing() throws Exception {
        Session.login("13800000803");
        // Replaces the book that login stored with "0", so no book is stored or tapped. Confirming
        // then starts nothing and leaves "0" in place.
        SPUtils.setParam("chooseBook", "0");
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        activity.findViewById(R.id.tv_yes).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", SPUtils.getParam("chooseBook", ""));
    }

    @Test
    public void theSwitcherListsTheYouthBooksFromTheServerAndStoresTheChoice() throws Exception {
        Session.login("13800000802");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View switcher = main.findViewById(R.id.ll_title);
        assertEquals(View.GONE, switcher.getVisibility());

        // The switcher starts hidden, and posting a CourseEvent on the default bus is what shows
        // it.
        EventBus.getDefault().post(new CourseEvent());
        assertEquals(View.VISIBLE, switcher.getVisibility());
        main.findViewById(R.id.tv_title_qsb).performClick();
        // The book list comes from the server on another thread, so this polls until the
        // RecyclerView has both items.
        Session.waitFor(() -> {
            RecyclerView rl = switcher.findViewById(R.id.rl_list);
            return rl != null && rl.getAdapter() != null && rl.getAdapter().getItemCount() == 2;
        });
        RecyclerView books = switcher.findViewById(R.id.rl_list);
        // The RecyclerView has no view holders before a measure and layout, so
        // findViewHolderForAdapterPosition would answer null. Position 1 is the second book.
        books.measure(0, 0);
        books.layout(0, 0, 1000, 2000);
        books.findViewHolderForAdapterPosition(1).itemView.performClick();
        switcher.findViewById(R.id.tv_yes).performClick();
        // A condition that holds at once makes waitFor run the main looper one time, so the
        // confirmation's posted work finishes before the checks. The second book is stored as "2A"
        // with accent "3".
        Session.waitFor(() -> true);

        assertEquals("2A", SPUtils.getParam("chooseBook", ""));
        assertEquals("3", SPUtils.getParam("voiceType", ""));
        assertEquals(View.GONE, switcher.getVisibility());
        controller.pause().stop().destroy();
    }
}
