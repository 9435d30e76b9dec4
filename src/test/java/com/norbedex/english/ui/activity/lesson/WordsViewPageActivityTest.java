/*
 * Drives WordsViewPageActivity under Robolectric against the test Backend, whose per-endpoint
 * request log is how each test sees what the activity sent. The first test follows one scoring
 * round. The first tap on the record button asks user/check_operate, counts the attempt on
 * user/record_operate and starts the SkEgnManager engine. A second tap stops it, and after a
 * one-second main-looper advance the score popup is read and matched against the sys/record upload
 * and the saved replay path. The second test spends five attempts by direct HTTP calls before
 * opening the activity, so the same tap must end at a dialog and not at a recording.
 */
package com.norbedex.english.ui.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.utils.SPUtils;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scoring a lesson word from its word page. */
@RunWith(RobolectricTestRunner.class)
public class WordsViewPageActivityTest {

    /** The server counts the requests of the whole run; each test starts from none. */
    @Before
    public void freshServer() {
        Backend.reset();
    }

    @Test
    public void scoresTheWordShowsItAndRecordsItOnTheServer() throws Exception {
        String userId = Session.login("13100001201");
        // Marks the device as non-VIP; the attempt count in the prompt asserted below is read
        // against this.
        SPUtils.setParam("vip", "0");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports a permission as denied until it is granted here, so without this the
        // record tap could not reach the engine.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // As CourseWordsAdapter opens it for the first word of lesson 1 (book 1).
        WordsBean.DataBean.ListBean excuse = new WordsBean.DataBean.ListBean();
        excuse.setWordId(1011);
        Intent intent = new Intent(app, WordsViewPageActivity.class)
                .putExtra("position", 0).putExtra("wordId", 1011).putExtra("wordsListBean", excuse)
                .putExtra("courseId", "101").putExtra("courseIndex", "1");
        // setup() runs create, start, postCreate, resume and visible; the word is loaded
        // afterwards, so the test polls until the field holds "excuse" before tapping.
        WordsViewPageActivity activity = Robolectric.buildActivity(WordsViewPageActivity.class, intent).setup().get();
        Session.waitFor(() -> "excuse".equals(activity.word));

        // First tap: quota check, then recording start.
        activity.findViewById(R.id.iv_record).performClick();
        // The quota is asked first; the recording starts and is counted on the server.
        Session.waitFor(() -> Backend.received("user/record_operate").size() == 1);
        // The quota check is asserted only after the record count reaches one, since it is asked
        // before the attempt is counted.
        assertEquals(1, Backend.received("user/check_operate").size());
        assertTrue(com.stkouyu.SkEgnManager.getInstance(app).isRecording());

        // A second tap on the same button stops the recording.
        activity.findViewById(R.id.iv_record).performClick();
        // The engine answers with its score a moment after the recording stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shadow application keeps the most recently shown PopupWindow, which here is the
        // score popup.
        assertNotNull(shadowOf(app).getLatestPopupWindow());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView score = popup.getContentView().findViewById(R.id.tv_score);
        // The score must be all digits, for example "87"; the same text is reused below to match
        // the uploaded record.
        assertTrue(score.getText().toString().matches("\\d+"));
        TextView prompt = popup.getContentView().findViewById(R.id.tv_prompt);
        // Five free attempts a day, one spent on this recording.
        assertEquals("今日还有 4 次纠音机会 成为会员无限次", prompt.getText().toString());

        // The upload to sys/record may arrive after the popup is shown, so the test polls for it.
        Session.waitFor(() -> !Backend.received("sys/record").isEmpty());
        String record = Backend.received("sys/record").get(0);
        // The record is matched as raw JSON text: channelId carries the word id 1011 passed in the
        // intent, and originalText the word loaded for it.
        assertTrue(record, record.contains("\"channelId\":1011") && record.contains("\"originalText\":\"excuse\""));
        // The uploaded score must equal the shown one, so a popup reading "87" requires
        // "score":87; the replay key that follows is, for a user id "42", "42101excuse".
        assertTrue(record, record.contains("\"score\":" + score.getText()));
        // The recording is kept for replay under userId + courseId + word.
        assertEquals(com.stkouyu.SkEgnManager.getInstance(app).getLastRecordPath(),
                SPUtils.getParam(userId + "101excuse", ""));
    }

    @Test
    public void withNoScoringLeftTodayTheRecordingDoesNotStart() throws Exception {
        String userId = Session.login("13100001202");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The day's five free attempts are used up on the server.
        for (int i = 0; i < 5; i++) {
            // Each call must get code 200; after five of them the server has no free attempt left
            // for this user.
            spendOneAttempt(userId);
        }

        WordsBean.DataBean.ListBean excuse = new WordsBean.DataBean.ListBean();
        excuse.setWordId(1011);
        Intent intent = new Intent(app, WordsViewPageActivity.class)
                .putExtra("position", 0).putExtra("wordId", 1011).putExtra("wordsListBean", excuse)
                .putExtra("courseId", "101").putExtra("courseIndex", "1");
        WordsViewPageActivity activity = Robolectric.buildActivity(WordsViewPageActivity.class, intent).setup().get();
        Session.waitFor(() -> "excuse".equals(activity.word));

        activity.findViewById(R.id.iv_record).performClick();
        // The server's answer comes back asynchronously, so the test polls until a dialog is
        // actually showing.
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The server's answer (no attempts left) brings up the VIP hint instead of the recorder.
        assertEquals(1, Backend.received("user/check_operate").size());
        assertEquals(false, com.stkouyu.SkEgnManager.getInstance(app).isRecording());
        // Still five: all of them came from spendOneAttempt, and the activity's tap added none.
        assertEquals(5, Backend.received("user/record_operate").size());
    }

    /**
     * Spends one attempt by posting operateType 1 to user/record_operate with OkHttp on the
     * calling thread. The token stored in SPUtils and the user id are sent as headers, and the
     * test fails unless the reply contains "code":200.
     */
    private static void spendOneAttempt(String userId) throws Exception {
        Request request = new Request.Builder().url(Backend.url() + "user/record_operate")
                .header("token", SPUtils.getParam("token", "").toString()).header("userId", userId)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"operateType\":\"1\",\"remark\":\"\"}")).build();
        // try-with-resources closes the Response and with it the body stream once it has been
        // read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }
}
