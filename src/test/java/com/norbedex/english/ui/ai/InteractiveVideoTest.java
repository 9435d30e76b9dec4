/*
 * Follows the interactive video task from the unit's task list into VideosActivity2 and checks
 * that the player got a duration. It then advances the paused main looper in 100 ms steps and
 * handles each question dialog that shows. The loop clicks the first row of the first option list
 * it meets, records once on the first follow-read dialog and keeps its score text. It closes every
 * shown dialog. The loop stops when a new update_report arrives or after 400 steps. That report
 * must carry question 310121 marked right.
 */
package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.VideosActivity2;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity;
import com.norbedex.english.ui.view.TicketSeekbar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.utils.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interactive video task of an AI unit opens with its catalog's extras, prepares its video and scores its follow-read question. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveVideoTest {

    @Test
    public void theInteractTaskPreparesItsVideo() throws Exception {
        CourseDetailV2Activity detail = AiCourseTest.openAiCourse("13100002801");
        AiCourseTest.shown(detail.getWindow().getDecorView(), "Unit 1").performClick();
        Intent unit = shadowOf(detail).getNextStartedActivity();
        CourseTitleDetailActivity tasks = Robolectric.buildActivity(CourseTitleDetailActivity.class, unit).setup().get();
        AiCourseTest.shown(tasks.getWindow().getDecorView(), "互动视频").performClick();
        Intent video = AiCourseTest.assertOpens(tasks, VideosActivity2.class);

        // Set before the screen is built so its setup sees the practice mode.
        SPUtils.setParam("video_mode", "study_practice_mode");
        VideosActivity2 screen = Robolectric.buildActivity(VideosActivity2.class, video).setup().get();
        TicketSeekbar bar = screen.findViewById(R.id.sb_bar);
        // The seek bar's max stays 0 until the video is prepared, so a positive max shows the
        // media loaded.
        Session.waitFor(() -> bar.getMax() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.tv_end_time)).getText().length() > 0);

        // The question at 3 s is answered with its right option; the follow-read one at 9 s is read and
        // shows its score; the others are closed unanswered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String score = null;
        int before = Backend.received("ai/update_report").size();
        boolean answered = false;
        // Each step moves virtual time by 100 ms so the video's question points can fire; 400
        // steps give at least 40 s.
        for (int i = 0; i < 400 && Backend.received("ai/update_report").size() == before; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Looked up again on every step, since the dialog found before may have been dismissed
            // or replaced.
            DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("VideoDialogFragment");
            if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) continue;
            View root = dialog.getDialog().getWindow().getDecorView();
            RecyclerView options = root.findViewById(R.id.recyclerView);
            if (!answered && options != null) {
                // An RecyclerView that has not been laid out has no child rows, so it is laid out
                // by hand and the option is clicked on a later step.
                if (options.getChildCount() == 0) {
                    options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                    options.layout(0, 0, 1080, 1000);
                    continue;
                }
                // Relies on the right option being listed first.
                options.getChildAt(0).performClick();
                answered = true;
            }
            View read = root.findViewById(R.id.ll_start);
            // score == null limits the recording to the first follow-read dialog; later ones are
            // only closed.
            if (score == null && read != null) {
                // The first click starts the recording and the second stops it. Each is followed
                // by a second of virtual time so the engine's result reaches tv_result.
                read.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                read.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                score = ((TextView) root.findViewById(R.id.tv_result)).getText().toString();
            }
            View close = root.findViewById(R.id.iv_close);
            // Dialogs without a close icon are dismissed directly so playback can go on.
            if (close != null) close.performClick(); else dialog.dismiss();
        }
        assertTrue(answered);
        // The label must be one of five fixed words; if no follow-read dialog appeared, score is
        // null and this throws.
        assertTrue(score, score.matches("Perfect|Excellent|Great|Good|Come on"));
        Session.waitFor(() -> Backend.received("ai/update_report").size() > before);
        String report = Backend.received("ai/update_report").get(before);
        assertTrue(report, report.contains("310121") && report.contains("\"isTrue\":\"1\""));
    }
}
