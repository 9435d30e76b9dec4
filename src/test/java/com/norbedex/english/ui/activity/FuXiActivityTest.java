package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Smart review of the questions a user got wrong, and its submission. */
@RunWith(RobolectricTestRunner.class)
public class FuXiActivityTest {

    @Test
    public void aWrongDrillAnswerIsReviewedInSmartReview() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Session.login("13000002001");
        // a mistake in the sentence drill (quesType 15, which the review has no page for), as WordsXunActivity sends it
        AsUser.post("drill/submit-drill-questionV2", "{\"batchId\":\"dr-101-11\",\"courseId\":\"101\",\"drillCategory\":\"11\",\"ofBook\":\"1\","
                + "\"quesResults\":[{\"quesId\":101111,\"quesCategory\":11,\"quesType\":15,\"userAnswer\":\"[]\",\"resultFlag\":0}]}");
        // the word drill of lesson 101: "excuse" (answer B) answered A
        AsUser.post("drill/submit-drill-questionV2", "{\"courseId\":101,\"drillCategory\":5,\"ofBook\":\"1\","
                + "\"quesResults\":[{\"quesId\":101051,\"resultFlag\":-1,\"userAnswer\":\"A\"}]}");

        FuXiActivity activity = Robolectric.buildActivity(FuXiActivity.class).setup().get();
        TextView start = activity.findViewById(R.id.tv_start);
        Session.waitFor(() -> start.getText().toString().contains("免费次数"));
        Session.waitFor(() -> {
            start.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiNengFuXiActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getStringExtra("fu_xi").contains("excuse"));

        ZhiNengFuXiActivity questions = Robolectric.buildActivity(ZhiNengFuXiActivity.class, review).setup().get();
        Session.waitFor(() -> AsUser.text(questions, "excuse") != null);

        // answered right this time, the question leaves the error book
        questions.findViewById(R.id.rl_b).performClick();
        TextView done = questions.findViewById(R.id.tv_continue);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        Session.waitFor(() -> questions.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE);
        // the sentence stays in the error book
        assertEquals(1, AsUser.post("wrong_ques/get_list_v2", "{\"quesCategory\":[0]}")
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
