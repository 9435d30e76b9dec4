/*
 * Course-tab tests built on two helpers that WatchCourseVideoTest also calls. openCourse logs in,
 * opens MainActivity's course tab, taps the video course and rebuilds CourseDetailActivity from
 * the captured intent on its catalog page. openUnit expands a unit and returns one chapter's
 * clickable row. Each test then taps a row and checks what is started: VideosActivity for a free
 * video, only a toast for a locked chapter, TestActivity for a unit test. Waits re-lay-out the
 * decor view because list rows only appear after measure and layout.
 */
package com.norbedex.english.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.VideosActivity;
import com.norbedex.english.ui.activity.course.CourseDetailActivity;
import com.norbedex.english.ui.activity.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The course tab lists the courses; a course opens on its detail page with its catalog, whose unit tests open their exams. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    /** Opens the course tab, taps the first course and shows the detail screen on its catalog tab. */
    static CourseDetailActivity openCourse(String phone) throws Exception {
        Session.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click runs the tab's listener directly. The list then fills from the server, hence
        // the wait for the course title.
        main.findViewById(R.id.tv_tab_course).performClick();
        View tab = main.getWindow().getDecorView();
        Session.waitFor(() -> {
            Views.layout(tab);
            return Views.row(tab, "新概念英语第一册 视频精讲") != null;
        });
        Views.row(tab, "新概念英语第一册 视频精讲").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The course id travels as the int extra "goodId". The default is 0, so a missing extra
        // fails here.
        assertEquals(1, intent.getIntExtra("goodId", 0));

        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        ViewPager2 pager = detail.findViewById(R.id.mViewPager);
        // ViewPager2 clamps setCurrentItem to the last page, so the adapter must hold at least two
        // pages before page 1, the catalog, can be selected.
        Session.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1);
        pager.setCurrentItem(1, false);
        View root = detail.getWindow().getDecorView();
        Session.waitFor(() -> {
            Views.layout(root);
            // The second unit's title is taken as the sign that the catalog has been drawn.
            return Views.text(root, "第2单元") != null;
        });
        return detail;
    }

    /**
     * Precondition: the unit title is already on screen, otherwise row() returns null and
     * performClick throws. The chapter row exists only after the expanded unit is laid out. The
     * wait keeps re-measuring until it is found, then returns a fresh lookup of its clickable
     * ancestor.
     */
    static View openUnit(Activity activity, String unit, String chapter) throws Exception {
        View root = activity.getWindow().getDecorView();
        Views.layout(root);
        Views.row(root, unit).performClick();
        Session.waitFor(() -> {
            Views.layout(root);
            return Views.row(root, chapter) != null;
        });
        return Views.row(root, chapter);
    }

    @Test
    public void browsesTheCoursesAndOpensOneOnItsCatalog() throws Exception {
        CourseDetailActivity detail = openCourse("13100001301");
        View root = detail.getWindow().getDecorView();
        assertNotNull(Views.text(root, "第1单元"));
        // The first catalog request must carry goodsId 1, quoted or not, followed by a comma or
        // closing brace. So "goodsId":"10" or "goodsId":12 does not match.
        assertTrue(Backend.received("goods/learn_get_catalog").get(0).matches(".*\"goodsId\":\"?1\"?[,}].*"));

        openUnit(detail, "第1单元", "第1讲 课文精讲视频").performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("chapterId"));
    }

    @Test
    public void aPaidChapterStaysLockedForAnUnpaidUser() throws Exception {
        CourseDetailActivity detail = openCourse("13100001302");
        openUnit(detail, "第2单元", "第3讲 课文精讲视频").performClick();
        assertEquals("购买课程后即可畅享完整学习内容", ShadowToast.getTextOfLatestToast());
        // A locked chapter shows the purchase toast and starts nothing, so the next started
        // activity is null.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aFreeUnitTestOpensItsExamsQuestions() throws Exception {
        // The list is static, so resetting it keeps results saved by earlier tests in the same JVM
        // from leaking in.
        AppConst.studyRecordList = new ArrayList<>(); // a fresh start of the app: no exam result saved yet
        // the host's player knows no media: the exam's answer sound is half a second long
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        CourseDetailActivity detail = openCourse("13100001303");
        openUnit(detail, "第1单元", "单元测试").performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ViewPager2 pager = test.findViewById(R.id.mViewPager);
        // The exam's pager must settle at exactly three pages, not just any non-empty count.
        Session.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
    }
}
