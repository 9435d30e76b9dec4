/*
 * Exercises the newer Home list for book 2. CourseActivity chooses the book, its started
 * MainActivity intent is replayed, and lessons are read through RecyclerView holders after a
 * manual layout. Every activity built through start is kept in started, so the @After method can
 * take each one down and none lingers into the next test. The tests check lesson titles, the book
 * stored on the server, where each lesson tap leads for an unpaid user, and that a bad token sends
 * MainActivity to the login screen.
 */
package com.norbedex.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.CourseActivity;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The Home tab lists the chosen book's lessons from the server and gates the paid ones. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    /**
     * JUnit creates a new test instance per test method, so this list only ever holds the
     * controllers of the current test, in creation order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : started) {
            // setup() left each activity resumed, so it is paused, stopped and destroyed in
            // lifecycle order.
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds the activity through create, start and resume and registers it for teardown. A null
     * intent gets Robolectric's default launch intent.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Chooses book 2 (US) on CourseActivity and opens the MainActivity it starts. */
    private MainActivity chooseBook2AndOpenHome() throws Exception {
        CourseActivity course = start(CourseActivity.class, null);
        // rl_us_2 picks book 2, and tv_yes confirms the choice, which must start MainActivity for
        // the next line to find it.
        course.findViewById(R.id.rl_us_2).performClick();
        course.findViewById(R.id.tv_yes).performClick();
        Intent main = shadowOf(course).getNextStartedActivity();
        MainActivity activity = start(MainActivity.class, main);
        Session.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.rl_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
        });
        return activity;
    }

    private static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rl_list);
        // measure(0, 0) is UNSPECIFIED for both dimensions. A 10000-pixel-tall layout lets every
        // row bind, so findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homeListsTheChosenBooksLessons() throws Exception {
        String userId = Session.login("13800000811");
        MainActivity activity = chooseBook2AndOpenHome();

        assertEquals("新概念英语第二册", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Is this your coat?",
                ((TextView) row(activity, 1).itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("历年真题",
                ((TextView) row(activity, 3).itemView.findViewById(R.id.tv_content)).getText().toString());
        // The backend's record for this user must hold chooseBook "2". The id is parsed from the
        // string Session.login returned.
        assertEquals("2", Backend.user(Long.parseLong(userId)).get("chooseBook"));
    }

    @Test
    public void lockedLessonsOpenTheTrialGateForAnUnpaidUserAndFreeOnesTheLesson() throws Exception {
        Session.login("13800000812");
        MainActivity activity = chooseBook2AndOpenHome();

        row(activity, 1).itemView.performClick();
        Intent free = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norbedex.english.ui.activity.lesson.LessonActivity", free.getComponent().getClassName());
        assertEquals("201", free.getStringExtra("courseId"));

        row(activity, 3).itemView.performClick();
        Intent trial = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norbedex.english.ui.activity.test.TestVipActivity", trial.getComponent().getClassName());
        // The trial entry carries "try" with course id 203. The next lesson carries "noTry" and
        // its title "At the shop".
        assertEquals("try", trial.getStringExtra("try"));
        assertEquals("203", trial.getStringExtra("courseId"));

        row(activity, 4).itemView.performClick();
        Intent locked = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norbedex.english.ui.activity.test.TestVipActivity", locked.getComponent().getClassName());
        assertEquals("noTry", locked.getStringExtra("try"));
        assertEquals("At the shop", locked.getStringExtra("title"));
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() throws Exception {
        Session.login("13800000813");
        // The stored token is overwritten after login, so MainActivity's requests go out with a
        // token the backend does not know.
        SPUtils.setParam("token", "expired");
        MainActivity activity = start(MainActivity.class, null);
        // peek leaves the intent in place for the getNextStartedActivity call below.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("com.norbedex.english.ui.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
