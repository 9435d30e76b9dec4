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

/** J29: a matching-lines question, one pair tried wrong before all are matched, is reported as wrong. */
@RunWith(RobolectricTestRunner.class)
public class ConnectLineTest {

    @Test
    public void aWrongPairMakesTheMatchingQuestionWrong() throws Exception {
        // Unit 2 is not free.
        Backend.setVip(Long.parseLong(Session.login("13100001429")), true);
        int before = Backend.received("ai/update_report").size();
        PracticeTopicActivity practice = PracticeTopicTest.open(31023, "Unit 2");
        ViewPager2 pager = practice.findViewById(R.id.viewPager);

        // The choice, the fill-in and the follow-read pages go on as in PracticeTopicTest.
        PracticeTopicTest.choose(practice, 0, "这是你的外套吗？");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        AiCourseTest.waitShown(PracticeTopicTest.page(practice, 1), "umbrella?");
        Views.row(PracticeTopicTest.page(practice, 1).findViewById(R.id.rv_answer), "umbrella?").performClick();
        PracticeTopicTest.page(practice, 1).findViewById(R.id.tv_submit).performClick();
        PracticeTopicTest.page(practice, 1).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 2);
        PracticeTopicTest.page(practice, 2).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 3);

        // The matching page: coat - 伞 is wrong, then the three right pairs.
        View page = PracticeTopicTest.page(practice, 3);
        AiCourseTest.waitShown(page, "手提包");
        View continueButton = page.findViewById(R.id.tv_continue);
        String[][] pairs = {{"coat", "伞"}, {"coat", "外套"}, {"umbrella", "伞"}, {"handbag", "手提包"}};
        for (String[] pair : pairs) {
            assertEquals(View.GONE, continueButton.getVisibility());
            Views.row(page.findViewById(R.id.rv_left), pair[0]).performClick();
            Views.row(page.findViewById(R.id.rv_right), pair[1]).performClick();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        Session.waitFor(() -> Backend.received("ai/update_report").size() > before);
        String report = Backend.received("ai/update_report").get(before);
        assertTrue(report, report.matches(".*\"isTrue\":\"0\"[^}]*\"quesId\":\"310234\".*"));
        // quesResult: the matched pairs as JSON text
        assertTrue(report, report.contains("[[\\\"coat\\\",\\\"外套\\\"],[\\\"umbrella\\\",\\\"伞\\\"],[\\\"handbag\\\",\\\"手提包\\\"]]"));
    }
}
