/*
 * Opens a practice or exam task through AiCourseTest.openTask after posting empty reports for the
 * tasks before it, then answers its ViewPager2 pages in order. Each page is the fragment tagged
 * "f" plus its position. Every step waits for the pager to reach the next position before touching
 * that page. The practice test checks the first update_report sent after opening: question 310131
 * must be right and 310132 wrong. The exam test checks the result screen and its retry.
 */
package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.course.Views;
import com.norbedex.english.ui.activity.PracticeResultActivity;
import com.norbedex.english.ui.activity.PracticeTopicActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice questions of a task, one answered wrong, are reported to the server on the last page; an exam task shows its results. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTopicTest {

    static View page(PracticeTopicActivity practice, int position) {
        // requireView throws if that page's fragment has no view yet, so callers wait for the
        // pager's current item first.
        return practice.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    /** Opens a task of the free unit from its task list, for a user who did the tasks before it (reported, they count as done). */
    static PracticeTopicActivity open(String task, String... done) throws Exception {
        // Runs before the task list opens, so the catalog already counts these tasks as done when
        // it loads.
        for (String taskId : done) {
            AsUser.post("ai/update_report", "{\"taskId\":\"" + taskId + "\",\"quesResults\":[]}");
        }
        // openTask has already asserted that PracticeTopicActivity was started; its Intent is
        // built into the screen here.
        return Robolectric.buildActivity(PracticeTopicActivity.class, AiCourseTest.openTask(task)).setup().get();
    }

    /** Picks an option on a choice page and continues. */
    static void choose(PracticeTopicActivity practice, int position, String option) throws Exception {
        AiCourseTest.waitShown(page(practice, position), option);
        // Before a pick, both continue and rl_parse are hidden; the pick is what reveals continue,
        // which is then clicked.
        assertEquals(View.GONE, page(practice, position).findViewById(R.id.tv_continue).getVisibility());
        assertEquals(View.GONE, page(practice, position).findViewById(R.id.rl_parse).getVisibility());
        Views.row(page(practice, position).findViewById(R.id.recyclerView), option).performClick();
        page(practice, position).findViewById(R.id.tv_continue).performClick();
    }

    @Test
    public void aWrongAndARightAnswerReachTheServerReport() throws Exception {
        Session.login("13100001411");
        PracticeTopicActivity practice = open("课后练习", "31012");
        int before = Backend.received("ai/update_report").size();
        ViewPager2 pager = practice.findViewById(R.id.viewPager);

        // Question 1 (choice): A is right.
        choose(practice, 0, "对不起！");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        // Question 2 (fill in the blank): the wrong word, submitted.
        AiCourseTest.waitShown(page(practice, 1), "Is");
        // "Is" is the wrong word. Submitting grades it, and continue then moves to page 2.
        Views.row(page(practice, 1).findViewById(R.id.rv_answer), "Is").performClick();
        page(practice, 1).findViewById(R.id.tv_submit).performClick();
        page(practice, 1).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 2);
        // Question 3 (follow read): a recording is scored on its sentence.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first click starts the recording and the second stops it. After a second of virtual
        // time the scored words, "Yes" among them, show in the page's list.
        page(practice, 2).findViewById(R.id.ll_start).performClick();
        page(practice, 2).findViewById(R.id.ll_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AiCourseTest.waitShown(page(practice, 2).findViewById(R.id.recyclerView), "Yes");
        page(practice, 2).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 3);
        // Question 4 (matching lines): the right pairs; the answers are reported.
        AiCourseTest.waitShown(page(practice, 3), "手提包");
        // A left click then a right click match one pair; all three right pairs make continue
        // appear.
        for (String[] pair : new String[][]{{"excuse", "原谅"}, {"yes", "是的"}, {"handbag", "手提包"}}) {
            Views.row(page(practice, 3).findViewById(R.id.rv_left), pair[0]).performClick();
            Views.row(page(practice, 3).findViewById(R.id.rv_right), pair[1]).performClick();
        }
        page(practice, 3).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> Backend.received("ai/update_report").size() > before);
        String report = Backend.received("ai/update_report").get(before);
        assertTrue(report, report.contains("\"taskId\":\"31013\""));
        // [^}]* keeps each isTrue and its quesId inside one result object, so an isTrue from
        // another question cannot match.
        assertTrue(report, report.matches(".*\"isTrue\":\"1\"[^}]*\"quesId\":\"310131\".*"));
        assertTrue(report, report.matches(".*\"isTrue\":\"0\"[^}]*\"quesId\":\"310132\".*"));
    }

    @Test
    public void anExamTaskShowsItsResultsAndCanBeTakenAgain() throws Exception {
        // the free unit's exam, after its video, practice and correction
        Session.login("13100001412");
        // The video, practice and correction tasks all have to be reported before the exam
        // unlocks.
        PracticeTopicActivity practice = open("真题演练", "31012", "31013", "31014");
        ViewPager2 pager = practice.findViewById(R.id.viewPager);
        choose(practice, 0, "这是您的手提包吗？");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        choose(practice, 1, "谢谢。");

        Intent result = AiCourseTest.assertOpens(practice, PracticeResultActivity.class);
        // The result screen receives both answered questions as a parcelable list.
        assertEquals(2, result.getParcelableArrayListExtra("quesList").size());
        PracticeResultActivity results = Robolectric.buildActivity(PracticeResultActivity.class, result).setup().get();
        View list = results.findViewById(R.id.rl_list);
        AiCourseTest.waitShown(list, "“Yes?” 的意思是？");
        // three options, no "D" row
        assertNull(AsUser.text(list, "null"));
        // The retry has to start a fresh practice screen from the results.
        list.findViewById(R.id.tv_again).performClick();
        Intent again = AiCourseTest.assertOpens(results, PracticeTopicActivity.class);
        // The retry reopens the practice screen for the same catalog, passed as the int extra
        // catalog_id.
        assertEquals(3101, again.getIntExtra("catalog_id", 0));
    }
}
