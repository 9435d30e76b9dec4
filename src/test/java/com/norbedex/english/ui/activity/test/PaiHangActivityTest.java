package com.norbedex.english.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.utils.SPUtils;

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

        // PK with the first place: both results side by side
        activity.findViewById(R.id.tv_pk_1).performClick();
        Intent pk = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkActivity.class.getName(), pk.getComponent().getClassName());
        PkActivity duel = Robolectric.buildActivity(PkActivity.class, pk).setup().get();
        assertEquals("100%\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_2)).getText().toString());
        assertEquals("50%\n正确率", ((TextView) duel.findViewById(R.id.tv_fen_1)).getText().toString());
    }
}
