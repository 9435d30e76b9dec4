package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.ui.activity.CorrectSoundActivity;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30: the correction task of an AI unit shows its sentence and submits it for review. */
@RunWith(RobolectricTestRunner.class)
public class CorrectSoundTest {

    @Test
    public void aSentenceIsSubmittedForReview() throws Exception {
        com.norbedex.english.Session.login("13100003001");
        for (String task : new String[]{"31012", "31013"}) {
            AsUser.post("ai/update_report", "{\"taskId\":\"" + task + "\",\"quesResults\":[]}");
        }
        CourseDetailV2Activity detail = AiCourseTest.openAiCourse(null);
        AiCourseTest.shown(detail.getWindow().getDecorView(), "Unit 1").performClick();
        Intent unit = AiCourseTest.assertOpens(detail, CourseTitleDetailActivity.class);
        CourseTitleDetailActivity tasks = Robolectric.buildActivity(CourseTitleDetailActivity.class, unit).setup().get();
        AiCourseTest.shown(tasks.getWindow().getDecorView(), "发音纠正").performClick();
        Intent woco = AiCourseTest.assertOpens(tasks, CorrectSoundActivity.class);

        // The sentence's scored recording, as the screen reports it after a recording.
        AsUser.post("ai/update_report", "{\"taskId\":\"31014\",\"quesResults\":[{\"quesId\":\"310141\","
                + "\"remark\":\"{\\\"result\\\":{\\\"duration\\\":\\\"1.5\\\"}}\"}]}");
        CorrectSoundActivity screen = Robolectric.buildActivity(CorrectSoundActivity.class, woco).setup().get();
        View root = screen.getWindow().getDecorView();
        AiCourseTest.waitShown(root, "Excuse me!");
        View sentence = AiCourseTest.text(root, "Excuse me!");
        while (sentence.findViewById(R.id.submitFlag) == null) sentence = (View) sentence.getParent();
        sentence.findViewById(R.id.submitFlag).performClick();
        com.norbedex.english.Session.waitFor(() -> !Backend.received("ai/woco_change_submit").isEmpty());
        String sent = Backend.received("ai/woco_change_submit").get(0);
        assertTrue(sent, sent.contains("31014") && sent.contains("310141"));

    }
}
