/*
 * Drives the AI course through Robolectric, from the course tab in MainActivity to
 * CourseDetailV2Activity, then to a unit's CourseTitleDetailActivity, whose rows each start a
 * different screen for each task type. Each step finds a view by its text and clicks it. It then
 * reads the Intent recorded by the shadow activity, asserts the target class and builds the next
 * activity from that Intent by hand. The static helpers are also used by the other AI tests. Those
 * tests log in and post reports first, so openAiCourse and openTask find the wanted tasks
 * unlocked.
 */
package com.norbedex.english.ui.ai;

import static com.norbedex.english.ui.course.Views.row;
import static com.norbedex.english.ui.course.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.AsUser;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.CorrectSoundActivity;
import com.norbedex.english.ui.activity.H5Activity;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.PracticeTopicActivity;
import com.norbedex.english.ui.activity.RichTextActivity;
import com.norbedex.english.ui.activity.VideosActivity2;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An AI course from the course tab, its catalog, and a task of each type opened by its type. */
@RunWith(RobolectricTestRunner.class)
public class AiCourseTest {

    /**
     * Waits until the text is laid out, then returns what Views.row finds for it, which callers
     * click.
     */
    static View shown(View root, String text) throws Exception {
        waitShown(root, text);
        return row(root, text);
    }

    static void waitShown(View root, String text) throws Exception {
        Session.waitFor(() -> {
            // Forces a measure and layout of the whole tree at a fixed 1080 by 4000 on every poll.
            // Rows added since the last pass, such as list items filled in after a response, then
            // exist before text(...) looks for them. Without this the wait can run out.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            return text(root, text) != null;
        });
    }

    /** Opens the AI course from the course tab as the app does and shows its catalog tab. */
    static CourseDetailV2Activity openAiCourse(String phone) throws Exception {
        // A null phone keeps the session the caller already set up, as the tests that post reports
        // before opening do.
        if (phone != null) Session.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_course).performClick();
        // The click does not launch the screen. The shadow only records the Intent, which is
        // checked and then built into the detail activity by hand.
        shown(main.getWindow().getDecorView(), "AI互动英语课").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailV2Activity.class.getName(), intent.getComponent().getClassName());
        // The course id is a String extra, so it is compared as the text "31", not as an int.
        assertEquals("31", intent.getStringExtra("aiCourseId"));
        CourseDetailV2Activity detail = Robolectric.buildActivity(CourseDetailV2Activity.class, intent).setup().get();
        ViewPager2 pager = detail.findViewById(R.id.vp_page);
        // The adapter is filled only after the course data loads, so position 1 can be selected
        // only once there is more than one page. Passing false skips the scroll so page 1 is
        // current at once.
        Session.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1);
        pager.setCurrentItem(1, false);
        return detail;
    }

    @Test
    public void theCatalogOpensAUnitAndEachTaskByItsType() throws Exception {
        // The returned user id is needed for the report URL checked at the end.
        String userId = Session.login("13100001401");
        // The tasks unlock in order: the video, the practice, the correction and the exam count as done.
        for (String task : new String[]{"31012", "31013", "31014", "31016"}) {
            // Each post is a report for one task id with an empty quesResults list. That is enough
            // for the catalog to count the task as done, so the later tasks in the list unlock.
            AsUser.post("ai/update_report", "{\"taskId\":\"" + task + "\",\"quesResults\":[]}");
        }
        CourseDetailV2Activity detail = openAiCourse(null);
        View root = detail.getWindow().getDecorView();
        shown(root, "Unit 1").performClick();
        Intent unit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseTitleDetailActivity.class.getName(), unit.getComponent().getClassName());
        // Backend.received lists recorded request bodies in order. The first ai/ai_detail body
        // must name the course id.
        assertTrue(Backend.received("ai/ai_detail").get(0).contains("31"));

        CourseTitleDetailActivity tasks = Robolectric.buildActivity(CourseTitleDetailActivity.class, unit).setup().get();
        View list = tasks.getWindow().getDecorView();
        waitShown(list, "课文图解");
        ((View) text(list, "课文图解").getParent()).findViewById(R.id.ll_class_practice).performClick();
        Intent pic = assertOpens(tasks, RichTextActivity.class);
        RichTextActivity picture = Robolectric.buildActivity(RichTextActivity.class, pic).setup().get();
        assertEquals("课文图解", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());
        shown(list, "互动视频").performClick();
        assertOpens(tasks, VideosActivity2.class);
        shown(list, "课后练习").performClick();
        Intent practice = assertOpens(tasks, PracticeTopicActivity.class);
        // The title is "Unit 1" and "Greetings" joined with no separator.
        assertEquals("Unit 1Greetings", practice.getStringExtra("title"));
        shown(list, "发音纠正").performClick();
        assertOpens(tasks, CorrectSoundActivity.class);
        shown(list, "真题演练").performClick();
        // The exam opens the same PracticeTopicActivity as the practice task. Here the
        // need_study_report flag set to true is what tells them apart.
        assertTrue(assertOpens(tasks, PracticeTopicActivity.class).getBooleanExtra("need_study_report", false));
        shown(list, "学习报告").performClick();
        Intent report = assertOpens(tasks, H5Activity.class);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, report).setup().get();
        // The page holds the SDK's own WebView class. Its getView() yields the platform WebView,
        // whose shadow keeps the last loaded URL.
        String url = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView()).getLastLoadedUrl();
        // Any digits are accepted for catalogId and statusBarHeight, but userId must be this
        // user's id exactly, e.g. studyReport?catalogId=5&userId=<id>&statusBarHeight=72.
        assertTrue(url, url.matches(".*studyReport\\?catalogId=\\d+&userId=" + userId + "&statusBarHeight=\\d+"));
    }

    /** Opens the free unit's task list from the course tab and a task of it, as the user studies it in order. */
    static Intent openTask(String task) throws Exception {
        // Passing null relies on the caller having logged in and reported the earlier tasks, or
        // the wanted task may stay locked.
        CourseDetailV2Activity detail = openAiCourse(null);
        shown(detail.getWindow().getDecorView(), "Unit 1").performClick();
        Intent unit = assertOpens(detail, CourseTitleDetailActivity.class);
        CourseTitleDetailActivity tasks = Robolectric.buildActivity(CourseTitleDetailActivity.class, unit).setup().get();
        shown(tasks.getWindow().getDecorView(), task).performClick();
        // Only tasks that open PracticeTopicActivity can be reached this way; any other screen
        // fails the assertion.
        return assertOpens(tasks, PracticeTopicActivity.class);
    }

    static Intent assertOpens(android.app.Activity from, Class<?> screen) throws Exception {
        // peekNextStartedActivity leaves the Intent queued, and getNextStartedActivity then
        // removes it. Each call therefore consumes one started activity, and the next call sees
        // the one after it.
        Session.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
