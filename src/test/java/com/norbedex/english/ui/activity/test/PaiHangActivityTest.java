package com.norbedex.english.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.google.android.material.tabs.TabLayout;
import com.norbedex.english.AppConst;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.lesson.LessonActivity;
import com.norbedex.english.ui.activity.lesson.LessonActivityTest;
import com.norbedex.english.ui.course.Views;
import com.norbedex.english.ui.fragment.lesson.PracticeFragment;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The ranking list of a lesson or past exam ranks the users by the results they sent; PK sets two side by side. */
@RunWith(RobolectricTestRunner.class)
public class PaiHangActivityTest {

    @Test
    public void aLessonsRankingIconRanksItsExercisesAndPksTheFirst() throws Exception {
        // the first user answers Lesson 2's exercise tab all right; its result goes to map/put
        int puts = Backend.received("map/put").size();
        LessonActivity one = LessonActivityTest.open("13000001231", "102", "2");
        LessonActivityTest.tab(one, "习题");
        LessonActivityTest.answer(one, -1);
        Session.waitFor(() -> Backend.received("map/put").size() == puts + 1);
        LessonActivityTest.closeAll();

        // the second, on a device of their own, opens Lesson 2 from Home and makes one mistake
        AppConst.studyRecordList.clear();
        Session.login("13000001232");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.rl_list);
        Session.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 2);
        home.measure(0, 0);
        home.layout(0, 0, 1080, 10000);
        Views.row(home, "Is this your coat?").performClick();
        ActivityController<LessonActivity> opened = Robolectric.buildActivity(LessonActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LessonActivity lesson = opened.get();
        assertEquals("排行榜", ((TextView) lesson.findViewById(R.id.tv_pai_hang)).getText().toString());
        LessonActivityTest.tab(lesson, "习题");
        PracticeFragment practice = LessonActivityTest.answer(lesson, 1);
        Session.waitFor(() -> Backend.received("map/put").size() == puts + 2);

        // the ranking icon opens the lesson's ranking: the first place has 100%, the second user 66% in place 2
        lesson.findViewById(R.id.iv_pai_hang).performClick();
        Intent ranking = shadowOf(lesson).getNextStartedActivity();
        PaiHangActivity activity = Robolectric.buildActivity(PaiHangActivity.class, ranking).setup().get();
        Session.waitFor(() -> AsUser.text(activity, "100%") != null && AsUser.text(activity, "正确率66%") != null);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_sub_title)).getText().toString().endsWith("Lesson  Is this your coat?"));

        // PK: its start returns to the lesson's exercise tab in PK mode; the answers are sent and shown again
        pkWithTheFirst(activity, "100%", "66%").findViewById(R.id.tv_pk).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ReflectionHelpers.getField(lesson, "isPking"));
        assertEquals(4, ((TabLayout) lesson.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        Session.waitFor(() -> practice.getView().findViewById(R.id.rl_text).getVisibility() == View.VISIBLE);
        LessonActivityTest.answer(lesson, -1);
        Session.waitFor(() -> Backend.received("map/put").size() == puts + 3);
        assertEquals(View.VISIBLE, practice.getView().findViewById(R.id.rl_result).getVisibility());
        assertEquals(100, (int) ReflectionHelpers.getField(practice, "allScore"));

        // once the lesson is closed, another lesson's exercise tab loads its questions again
        opened.pause().stop().destroy();
        LessonActivity next = LessonActivityTest.open("13000001232", "101", "1");
        LessonActivityTest.tab(next, "习题");
        Session.waitFor(() -> LessonActivityTest.question(next, 0) != null);
        LessonActivityTest.closeAll();
    }

    /** PK with the first place: both results side by side. */
    private static PkActivity pkWithTheFirst(PaiHangActivity activity, String first, String mine) {
        activity.findViewById(R.id.tv_pk_1).performClick();
        Intent pk = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        PkActivity duel = Robolectric.buildActivity(PkActivity.class, pk).setup().get();
        assertEquals(first + "\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_2)).getText().toString());
        assertEquals(mine + "\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_1)).getText().toString());
        return duel;
    }

    @Test
    public void twoUsersWhoTookAPastExamSeeEachOtherInItsRanking() throws Exception {
        // each takes past exam 3 of book 1; its result goes to the record store (map/put) only, whose answer posts HomeEvent
        EventBus.getDefault().removeStickyEvent(HomeEvent.class);
        TestActivityTest.answerAndSubmit(TestActivityTest.openExam("13000001233"), 0);
        Session.waitFor(() -> EventBus.getDefault().removeStickyEvent(HomeEvent.class) != null);
        TestActivityTest.answerAndSubmit(TestActivityTest.openExam("13000001234"), 1);
        Session.waitFor(() -> EventBus.getDefault().removeStickyEvent(HomeEvent.class) != null);

        // the ranking as TestActivity's quit-PK dialog opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiHangActivity.class)
                .putExtra("courseType", "2").putExtra("courseIndex", "3");
        PaiHangActivity activity = Robolectric.buildActivity(PaiHangActivity.class, intent).setup().get();
        Session.waitFor(() -> AsUser.text(activity, "用户1233") != null && AsUser.text(activity, "正确率66%") != null);
        pkWithTheFirst(activity, "100%", "66%");

        // the first one sees the second
        Session.login("13000001233");
        PaiHangActivity first = Robolectric.buildActivity(PaiHangActivity.class, intent).setup().get();
        Session.waitFor(() -> AsUser.text(first, "用户1234") != null && AsUser.text(first, "正确率100%") != null);
    }
}
