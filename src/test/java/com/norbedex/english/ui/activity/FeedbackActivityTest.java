/*
 * Reports a question through FeedbackActivity and reads the report back from the replacement
 * backend. The first test opens the screen from an exam page's feedback icon. The second builds
 * the same extras by hand, picks a PNG through the content picker, and checks that the upload can
 * be fetched back. Both tests go through send, which types the text, submits and waits for the
 * screen to finish.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.test.TestActivity;
import com.norbedex.english.ui.activity.test.TestActivityTest;
import com.norbedex.english.utils.SPUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A question is reported from its exam page, with and without a picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * JUnit gives each test its own folder and deletes it afterwards; the folder holds the picked
     * picture.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Sends the typed report and waits until the backend has it. */
    private static Map<String, Object> send(String userId, FeedbackActivity screen, String text) throws Exception {
        // The submit button must start disabled, before any text is typed.
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) screen.findViewById(R.id.et_desc)).setText(text);
        screen.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the server has answered, so the report is stored by then.
        // The loop picks this user's report and skips those other tests sent to the same backend.
        Session.waitFor(screen::isFinishing);
        for (Map<String, Object> f : Backend.feedback()) {
            if (userId.equals(String.valueOf(f.get("userId")))) return f;
        }
        throw new AssertionError("no feedback of user " + userId);
    }

    @Test
    public void aQuestionOfAnExamIsReported() throws Exception {
        // openExam is relied on to have logged a user in, because the userId is read back from the
        // stored settings.
        TestActivity activity = TestActivityTest.openExam("13000002301");
        String userId = SPUtils.getParam("userId", "").toString();
        ViewPager2 pager = activity.findViewById(R.id.mViewPager);
        // "f0" is the tag that ViewPager2's fragment adapter gives the first page's fragment. That
        // fragment exists only once the pager has its adapter and the looper has run.
        Session.waitFor(() -> pager.getAdapter() != null
                && activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.iv_feedback).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        Map<String, Object> sent = send(userId, screen, "答案解析有误");
        assertEquals("答案解析有误", sent.get("content"));
        assertEquals("zhenti", sent.get("channel"));
        // The first page reports quesIndex 1. It is compared as a double because the stored value
        // is only known to be a Number.
        assertEquals(1.0, ((Number) sent.get("quesIndex")).doubleValue(), 0);
        // No picture was picked, so the evidence list is empty; on failure the whole report
        // becomes the message.
        assertTrue(sent.toString(), ((List<?>) sent.get("evidenceUrlList")).isEmpty());
    }

    @Test
    public void aPickedPictureIsUploadedAndSentWithTheReport() throws Exception {
        String userId = Session.login("13000002302");
        File picture = temp.newFile("screen.png");
        Files.write(picture.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        // the extras an exam page passes (TestsFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("channel", "zhenti").putExtra("quesCategory", 2).putExtra("courseIndex", "3")
                .putExtra("quesId", 1031).putExtra("quesIndex", 1);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // the add tile opens the picker; it answers with the picked file
        RecyclerView images = screen.findViewById(R.id.recyclerView);
        // Position 0 is the add tile while no picture is chosen.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_screen).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's answer arrives as the activity result and carries a file URI of the
        // temporary PNG. The list then holds two items.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, images.getAdapter().getItemCount());

        Map<String, Object> sent = send(userId, screen, "图片不清楚");
        List<?> urls = (List<?>) sent.get("evidenceUrlList");
        assertEquals(1, urls.size());
        // The URL lies under the backend's OSS address, the one TestMApplication sets as
        // Url.GCZOSS, in its feedback folder.
        assertTrue(urls.toString(), urls.get(0).toString().startsWith(Backend.ossUrl() + "/feedback/"));
        // Downloads the uploaded file and compares it byte for byte with the picked one.
        try (InputStream in = new URL(urls.get(0).toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }
}
