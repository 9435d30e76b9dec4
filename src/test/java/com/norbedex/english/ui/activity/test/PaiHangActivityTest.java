package com.norbedex.english.ui.activity.test;

import android.content.Intent;

import com.norbedex.english.AsUser;
import com.norbedex.english.Session;
import com.norbedex.english.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the ranking list of a lesson ranks the users by the results they sent. */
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
    }
}
