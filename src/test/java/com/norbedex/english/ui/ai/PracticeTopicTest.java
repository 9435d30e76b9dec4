package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.google.gson.Gson;
import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.course.Views;
import com.norbedex.english.bean.QuestionTypeBean;
import com.norbedex.english.ui.activity.PracticeResultActivity;
import com.norbedex.english.ui.activity.PracticeTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J29: the practice questions of a task, one answered wrong, are reported to the server on the last page; an exam task shows its results. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTopicTest {

    static View page(PracticeTopicActivity practice, int position) {
        return practice.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    /** Opens the practice of a task as the unit's task list does. */
    static PracticeTopicActivity open(int taskId, String title) throws Exception {
        QuestionTypeBean task = new Gson().fromJson(
                AsUser.post("ai/get_task_detail_info", "{\"taskId\":\"" + taskId + "\"}").get("data"), QuestionTypeBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeTopicActivity.class)
                .putExtra("catalog_id", taskId)
                .putExtra("question_type_key", task)
                .putExtra("need_study_report", false)
                .putExtra("title", title);
        return Robolectric.buildActivity(PracticeTopicActivity.class, intent).setup().get();
    }

    /** Picks an option on a choice page and continues. */
    static void choose(PracticeTopicActivity practice, int position, String option) throws Exception {
        AiCourseTest.waitShown(page(practice, position), option);
        assertEquals(View.GONE, page(practice, position).findViewById(R.id.tv_continue).getVisibility());
        assertEquals(View.GONE, page(practice, position).findViewById(R.id.rl_parse).getVisibility());
        Views.row(page(practice, position).findViewById(R.id.recyclerView), option).performClick();
        page(practice, position).findViewById(R.id.tv_continue).performClick();
    }

    @Test
    public void aWrongAndARightAnswerReachTheServerReport() throws Exception {
        Session.login("13100001411");
        int before = Backend.received("ai/update_report").size();
        PracticeTopicActivity practice = open(31013, "Unit 1Greetings");
        ViewPager2 pager = practice.findViewById(R.id.viewPager);

        // Question 1 (choice): A is right.
        choose(practice, 0, "对不起！");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        // Question 2 (fill in the blank): the wrong word, submitted.
        AiCourseTest.waitShown(page(practice, 1), "Is");
        Views.row(page(practice, 1).findViewById(R.id.rv_answer), "Is").performClick();
        page(practice, 1).findViewById(R.id.tv_submit).performClick();
        page(practice, 1).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 2);
        // Question 3 (follow read): go on without recording; the answers are reported.
        page(practice, 2).findViewById(R.id.tv_continue).performClick();
        Session.waitFor(() -> Backend.received("ai/update_report").size() > before);
        String report = Backend.received("ai/update_report").get(before);
        assertTrue(report, report.contains("\"taskId\":\"31013\""));
        assertTrue(report, report.matches(".*\"isTrue\":\"1\"[^}]*\"quesId\":\"310131\".*"));
        assertTrue(report, report.matches(".*\"isTrue\":\"0\"[^}]*\"quesId\":\"310132\".*"));
    }

    @Test
    public void anExamTaskShowsItsResultsAndCanBeTakenAgain() throws Exception {
        // the unit 2 exam is not free
        Backend.setVip(Long.parseLong(Session.login("13100001412")), true);
        PracticeTopicActivity practice = open(31026, "Unit 2");
        ViewPager2 pager = practice.findViewById(R.id.viewPager);
        choose(practice, 0, "这是你的外套吗？");
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        choose(practice, 1, "是的，它是。");

        Intent result = AiCourseTest.assertOpens(practice, PracticeResultActivity.class);
        assertEquals(2, result.getParcelableArrayListExtra("quesList").size());
        PracticeResultActivity results = Robolectric.buildActivity(PracticeResultActivity.class, result).setup().get();
        View list = results.findViewById(R.id.rl_list);
        AiCourseTest.waitShown(list, "No, it isn't.");
        list.findViewById(R.id.tv_again).performClick();
        Intent again = AiCourseTest.assertOpens(results, PracticeTopicActivity.class);
        assertEquals(31026, again.getIntExtra("catalog_id", 0));
    }
}
