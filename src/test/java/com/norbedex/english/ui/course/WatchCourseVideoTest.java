/*
 * Plays a free chapter end to end. The VideoCourseTest helpers open chapter 102's row, and the
 * captured intent builds VideosActivity under a kept ActivityController so the test can tear it
 * down later. The main looper's clock is advanced by hand, so playback moves on without real time.
 * Casting is then tried and finds no device. Only after pause, stop and destroy is the watched
 * status looked for among the server's recorded requests.
 */
package com.norbedex.english.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.VideosActivity;
import com.norbedex.english.ui.activity.course.CourseDetailActivity;
import com.norbedex.english.ui.activity.course.TouPingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A free chapter plays in VideosActivity, on its own, from the address the server gives for it, to its end. */
@RunWith(RobolectricTestRunner.class)
public class WatchCourseVideoTest {

    @Test
    public void playsAFreeChapterAndFindsNoDeviceToCastTo() throws Exception {
        CourseDetailActivity detail = VideoCourseTest.openCourse("13100001321");
        VideoCourseTest.openUnit(detail, "第1单元", "第2讲 语法视频").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class, intent).setup();
        VideosActivity video = controller.get();
        TextView end = video.findViewById(R.id.tv_end_time);
        // prepared: the duration replaces the layout's placeholder
        Session.waitFor(() -> end.getText().toString().matches("\\d+:\\d+") && !"00:00".equals(end.getText().toString()));
        // Among the address requests, one must name chapter 102 as a quoted string.
        assertTrue(Backend.received("goods/learn_get_video_url").stream().anyMatch(b -> b.contains("\"chapterId\":\"102\"")));
        // Nobody taps play: the position advances by itself, and the end is reported to the catalog as watched ("2").
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of idled looper time the start label reads 00:03, showing playback
        // began without a tap.
        assertEquals("00:03", ((TextView) video.findViewById(R.id.tv_start_time)).getText().toString());
        // Ten more idled seconds carry playback toward its end before casting is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        video.findViewById(R.id.iv_tv).performClick();
        // The cast screen may start after an asynchronous step. peek waits without consuming the
        // intent, and the next line takes it.
        Session.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent cast = shadowOf(video).getNextStartedActivity();
        assertEquals(TouPingActivity.class.getName(), cast.getComponent().getClassName());
        TouPingActivity touPing = Robolectric.buildActivity(TouPingActivity.class, cast).setup().get();
        assertEquals("未搜索到可投屏的设备", ((TextView) touPing.findViewById(R.id.tv_selected)).getText().toString());
        // The cast screen's title must still be filled even though no device was found.
        assertNotEquals(0, ((TextView) touPing.findViewById(R.id.tv_title)).getText().length());

        // Only this teardown runs the lifecycle callbacks. The wait then needs a
        // learn_record_status body with chapterId "102" and status "2".
        controller.pause().stop().destroy();
        Session.waitFor(() -> Backend.received("goods/learn_record_status").stream()
                .anyMatch(b -> b.contains("\"chapterId\":\"102\"") && b.contains("\"status\":\"2\"")));
    }
}
