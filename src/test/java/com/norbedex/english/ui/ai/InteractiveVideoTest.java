package com.norbedex.english.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.VideosActivity2;
import com.norbedex.english.ui.activity.course.CourseDetailV2Activity;
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity;
import com.norbedex.english.ui.view.TicketSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: the interactive video task of an AI unit opens with its catalog's extras and prepares its video. */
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

        VideosActivity2 screen = Robolectric.buildActivity(VideosActivity2.class, video).setup().get();
        TicketSeekbar bar = screen.findViewById(R.id.sb_bar);
        Session.waitFor(() -> bar.getMax() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.tv_end_time)).getText().length() > 0);
    }
}
