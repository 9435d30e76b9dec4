package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.CorrectSoundActivity;
import com.norbedex.english.ui.activity.CorrectSoundRecordActivity;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity;
import com.norbedex.english.ui.course.Views;

import com.stkouyu.SkEgnManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The correction task of an AI unit records its sentence, submits it for review and lists it in the records. */
@RunWith(RobolectricTestRunner.class)
public class CorrectSoundTest {

    @Test
    public void aRecordedSentenceIsSubmittedForReviewAndListedInTheRecords() throws Exception {
        CorrectSoundActivity screen = open("13100003001");
        View root = screen.getWindow().getDecorView();

        // a recording of the sentence through the engine; closing its score popup uploads it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // nothing to submit before a recording
        assertEquals(View.GONE, sentence(root).findViewById(R.id.submitFlag).getVisibility());
        sentence(root).findViewById(R.id.iv_record).performClick();
        sentence(root).findViewById(R.id.iv_record).performClick();
        // the engine answers its score a moment after the recording stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Session.waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.iv_x).performClick();
        Session.waitFor(() -> Backend.received("ai/update_report").toString().contains("310141"));
        List<String> reports = Backend.received("ai/update_report");
        JsonObject result = JsonParser.parseString(reports.get(reports.size() - 1))
                .getAsJsonObject().getAsJsonArray("quesResults").get(0).getAsJsonObject();
        String myAud = result.get("myAud").getAsString();
        assertTrue(myAud, myAud.startsWith(Backend.ossUrl() + "/ai-woco-speak/"));
        try (InputStream in = new URL(myAud).openStream()) {
            String recorded = SkEgnManager.getInstance(screen).getLastRecordPath();
            assertArrayEquals(Files.readAllBytes(new File(recorded).toPath()), in.readAllBytes());
        }

        AiCourseTest.waitShown(root, "对不起！");
        Session.waitFor(() -> sentence(root).findViewById(R.id.submitFlag).getVisibility() == View.VISIBLE);
        sentence(root).findViewById(R.id.submitFlag).performClick();
        Session.waitFor(() -> !Backend.received("ai/woco_change_submit").isEmpty());
        String sent = Backend.received("ai/woco_change_submit").get(0);
        assertTrue(sent, sent.contains("31014") && sent.contains("310141"));

        // the records screen (the course's "纠音记录") lists the submitted sentence
        CorrectSoundRecordActivity records = Robolectric.buildActivity(CorrectSoundRecordActivity.class).setup().get();
        AiCourseTest.waitShown(records.getWindow().getDecorView(), "对不起！");
    }

    /**
     * A second attempt made in the open popup is the one uploaded, with the report's score; a comment
     * request ("提交老师点评") names that upload only, not the next one.
     */
    @Test
    public void theNewestAttemptIsUploadedAndACommentRequestHoldsForOneReport() throws Exception {
        CorrectSoundActivity screen = open("13100003002");
        View root = screen.getWindow().getDecorView();
        AiCourseTest.waitShown(root, "对不起！");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int sent = Backend.received("ai/update_report").size();

        String first = record(root, sent);
        // a longer second attempt, recorded from the popup
        popup().getContentView().findViewById(R.id.ll_lu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup().getContentView().findViewById(R.id.ll_lu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String second = SkEgnManager.getInstance(screen).getLastRecordPath();
        assertTrue(!second.equals(first));
        popup().getContentView().findViewById(R.id.tv_continue).performClick();
        String myAud = lastReportAudio(sent + 1);
        assertTrue(myAud, myAud.endsWith("_comment.mp3"));
        try (InputStream in = new URL(myAud).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(second).toPath()), in.readAllBytes());
        }

        AiCourseTest.waitShown(root, "对不起！");
        record(root, sent + 1);
        popup().getContentView().findViewById(R.id.iv_x).performClick();
        myAud = lastReportAudio(sent + 2);
        assertTrue(myAud, myAud.endsWith("stemId-310141.mp3"));
    }

    /** Opens unit 1's correction task as its catalog does, the tasks before it done, and waits for its sentence. */
    private static CorrectSoundActivity open(String phone) throws Exception {
        Session.login(phone);
        for (String task : new String[]{"31012", "31013"}) {
            AsUser.post("ai/update_report", "{\"taskId\":\"" + task + "\",\"quesResults\":[]}");
        }
        CourseDetailV2Activity detail = AiCourseTest.openAiCourse(null);
        AiCourseTest.shown(detail.getWindow().getDecorView(), "Unit 1").performClick();
        Intent unit = AiCourseTest.assertOpens(detail, CourseTitleDetailActivity.class);
        CourseTitleDetailActivity tasks = Robolectric.buildActivity(CourseTitleDetailActivity.class, unit).setup().get();
        AiCourseTest.shown(tasks.getWindow().getDecorView(), "发音纠正").performClick();
        Intent woco = AiCourseTest.assertOpens(tasks, CorrectSoundActivity.class);

        CorrectSoundActivity screen = Robolectric.buildActivity(CorrectSoundActivity.class, woco).setup().get();
        AiCourseTest.waitShown(screen.getWindow().getDecorView(), "Excuse me!");
        return screen;
    }

    /** Records the sentence from its row, once that many reports are in, and waits for the score popup; returns the recording's path. */
    private static String record(View root, int reports) throws Exception {
        Session.waitFor(() -> Backend.received("ai/update_report").size() >= reports);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sentence(root).findViewById(R.id.iv_record).performClick();
        sentence(root).findViewById(R.id.iv_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Session.waitFor(() -> popup() != null && popup().isShowing());
        return SkEgnManager.getInstance(root.getContext()).getLastRecordPath();
    }

    /** The audio of the newest report, once that many are in. */
    private static String lastReportAudio(int count) throws Exception {
        Session.waitFor(() -> Backend.received("ai/update_report").size() >= count);
        List<String> reports = Backend.received("ai/update_report");
        return JsonParser.parseString(reports.get(reports.size() - 1)).getAsJsonObject()
                .getAsJsonArray("quesResults").get(0).getAsJsonObject().get("myAud").getAsString();
    }

    /** The row of the task's sentence (the one with the submit button). */
    private static View sentence(View root) {
        View sentence = Views.text(root, "对不起！");
        while (sentence.findViewById(R.id.submitFlag) == null) sentence = (View) sentence.getParent();
        return sentence;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
