package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading a whole passage and seeing its result. */
@RunWith(RobolectricTestRunner.class)
public class FullTextExerciseActivityTest {

    /** The server counts the requests of the whole run; each test starts from none. */
    @Before
    public void freshServer() {
        Backend.reset();
    }

    @Test
    public void readsThePassageAndShowsTheResultPerSentence() throws Exception {
        Session.login("13100001501");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // As OralFragment's card opens it for lesson 1 of book 1.
        Intent intent = new Intent(app, FullTextExerciseActivity.class)
                .putExtra("courseIndex", "1").putExtra("courseId", "101");
        FullTextExerciseActivity activity = Robolectric.buildActivity(FullTextExerciseActivity.class, intent).setup().get();
        RecyclerView sentences = activity.findViewById(R.id.recyclerView);
        Session.waitFor(() -> sentences.getAdapter() != null);
        int count = sentences.getAdapter().getItemCount();
        assertTrue(count > 0);
        assertTrue(Backend.received("course/full_text_practice").get(0).contains("\"courseId\":\"101\""));

        // A harder level loads the passage again; it is scored with its own sentences only.
        activity.findViewById(R.id.btn_plus).performClick();
        assertEquals("稍难", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        Session.waitFor(() -> Backend.received("course/full_text_practice").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The microphone permission (granted) answers through the activity result registry.
        activity.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.stkouyu.SkEgnManager.getInstance(app).isRecording());
        activity.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(FullTextExResultActivity.class.getName(), result.getComponent().getClassName());
        FullTextExResultActivity screen = Robolectric.buildActivity(FullTextExResultActivity.class, result).setup().get();
        assertEquals("Lesson  1", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_score)).getText().toString().matches("\\d+"));
        RecyclerView perSentence = screen.findViewById(R.id.recyclerView);
        // The engine scores sentence by sentence: lesson 1's last line ("Yes, it is. Thank you
        // very much.") holds two.
        assertEquals(count + 1, perSentence.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle(); // the list lays out its rows
        assertTrue(perSentence.getChildCount() > 0);
        assertTrue(((TextView) perSentence.getChildAt(0).findViewById(R.id.tv_en)).getText().toString().startsWith("Excuse"));
    }
}
