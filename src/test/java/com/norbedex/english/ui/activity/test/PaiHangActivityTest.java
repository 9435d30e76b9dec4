package com.norbedex.english.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the ranking list of a lesson ranks the users by the results they sent; PK sets two side by side. */
@RunWith(RobolectricTestRunner.class)
public class PaiHangActivityTest {

    @Test
    public void theRankingListShowsTheUsersScores() throws Exception {
        Session.login("13000001231");
        AsUser.post("drill/submit-drill-questionV2", "{\"courseId\":102,\"drillCategory\":5,\"ofBook\":\"1\","
                + "\"quesResults\":[{\"quesId\":102051,\"resultFlag\":1,\"userAnswer\":\"A\"}]}");
        Session.login("13000001232");
        AsUser.post("drill/submit-drill-questionV2", "{\"courseId\":102,\"drillCategory\":5,\"ofBook\":\"1\","
                + "\"quesResults\":[{\"quesId\":102051,\"resultFlag\":-1,\"userAnswer\":\"C\"},"
                + "{\"quesId\":102052,\"resultFlag\":1,\"userAnswer\":\"A\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiHangActivity.class)
                .putExtra("courseIndex", "2").putExtra("courseType", "1").putExtra("title", "Is this your coat?");
        PaiHangActivity activity = Robolectric.buildActivity(PaiHangActivity.class, intent).setup().get();
        // the first place has 100%, the user who is logged in 50%
        Session.waitFor(() -> AsUser.text(activity, "100%") != null);
        Session.waitFor(() -> AsUser.text(activity, "正确率50%") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_null).getVisibility());

        pkWithTheFirst(activity, "100%", "50%");
    }

    /** PK with the first place: both results side by side. */
    private static void pkWithTheFirst(PaiHangActivity activity, String first, String mine) {
        activity.findViewById(R.id.tv_pk_1).performClick();
        Intent pk = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        PkActivity duel = Robolectric.buildActivity(PkActivity.class, pk).setup().get();
        assertEquals(first + "\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_2)).getText().toString());
        assertEquals(mine + "\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_1)).getText().toString());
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
