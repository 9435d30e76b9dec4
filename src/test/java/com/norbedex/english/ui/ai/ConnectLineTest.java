/*
 * Checks that a matching question counts as wrong once any tried pair was wrong, even though every
 * pair ends up matched. It reuses PracticeTopicTest's open, choose and page helpers to pass the
 * first three pages of the practice task. It then tries one wrong pair and the three right ones on
 * the fourth page and reads the first report sent after opening.
 */
package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.course.Views;
import com.norbedex.english.ui.activity.PracticeTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A matching-lines question, one pair tried wrong before all are matched, is reported as wrong. */
@RunWith(RobolectricTestRunner.class)
public class ConnectLineTest {

    @Test
    public void aWrongPairMakesTheMatchingQuestionWrong() throws Exception {
        Session.login("13100001429");
        PracticeTopicActivity practice = PracticeTopicTest.open("课后练习", "31012");
        // Counting first separates this run's report from the ones posted while opening the task.
        int before = Backend.received("ai/update_report").size();
        ViewPager2 pager = practice.findViewById(R.id.viewPager);

        // The choice, the fill-in and the follow-read pages go on as in PracticeTopicTest.
        PracticeTopicTest.choose(practice, 0, "对不起！");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        AiCourseTest.waitShown(PracticeTopicTest.page(practice, 1), "handbag?");
        // The fill-in answer is not checked here; a pick and a submit are only what let its
        // continue button move on.
        Views.row(PracticeTopicTest.page(practice, 1).findViewById(R.id.rv_answer), "handbag?").performClick();
        PracticeTopicTest.page(practice, 1).findViewById(R.id.tv_submit).performClick();
        PracticeTopicTest.page(practice, 1).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 2);
        // The follow-read page is left without a recording.
        PracticeTopicTest.page(practice, 2).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 3);

        // The matching page: excuse - 是的 is wrong, then the three right pairs.
        View page = PracticeTopicTest.page(practice, 3);
        AiCourseTest.waitShown(page, "手提包");
        View continueButton = page.findViewById(R.id.tv_continue);
        String[][] pairs = {{"excuse", "是的"}, {"excuse", "原谅"}, {"yes", "是的"}, {"handbag", "手提包"}};
        for (String[] pair : pairs) {
            // Continue stays hidden until all pairs are matched, so it is checked before each of
            // the four tries, the wrong one included.
            assertEquals(View.GONE, continueButton.getVisibility());
            Views.row(page.findViewById(R.id.rv_left), pair[0]).performClick();
            Views.row(page.findViewById(R.id.rv_right), pair[1]).performClick();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        Session.waitFor(() -> Backend.received("ai/update_report").size() > before);
        String report = Backend.received("ai/update_report").get(before);
        // [^}]* keeps isTrue "0" and quesId 310134 inside the same result object, with isTrue
        // first.
        assertTrue(report, report.matches(".*\"isTrue\":\"0\"[^}]*\"quesId\":\"310134\".*"));
        // quesResult: the matched pairs as JSON text
        assertTrue(report, report.contains("[[\\\"excuse\\\",\\\"原谅\\\"],[\\\"yes\\\",\\\"是的\\\"],[\\\"handbag\\\",\\\"手提包\\\"]]"));
    }
}
