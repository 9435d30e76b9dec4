/*
 * Drives the offline path end to end under Robolectric. ChooseDownloadActivity is given one
 * catalog row and starts a "DOWNLOAD" service intent. That intent is replayed into a hand-built
 * DownloadService while MineDownloadActivity watches its lists. The downloaded row then launches
 * VideosActivity with a local file path. Each captured Intent is the input of the next step, so
 * the steps must run in this order.
 */
package com.norbedex.english.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.bean.Catalog;
import com.norbedex.english.service.DownloadService;
import com.norbedex.english.ui.activity.ChooseDownloadActivity;
import com.norbedex.english.ui.activity.MineDownloadActivity;
import com.norbedex.english.ui.activity.VideosActivity;
import com.norbedex.english.ui.fragment.DownloadedFragment;
import com.norbedex.english.ui.fragment.DownloadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

/** A chapter is downloaded through DownloadService, listed as downloaded, and plays from the file. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    @Test
    public void downloadsAChapterAndPlaysItFromTheFile() throws Exception {
        Session.login("13100001331");
        // Room for the file (the screen refuses a download larger than the free space).
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Free space is registered for the external files dir, or for the internal files dir when
        // getExternalFilesDir returned null. ShadowStatFs reports stats only for registered paths.
        // The three 1000s are the total, free and available block counts.
        ShadowStatFs.registerStats(dir == null ? RuntimeEnvironment.getApplication().getFilesDir() : dir, 1000, 1000, 1000);
        // The internal files dir is registered as well, so the size check finds room in either
        // location.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        // The extras VideosActivity passes: the video chapters of the unit, as "chapterId-N" rows.
        ArrayList<Catalog> catalog = new ArrayList<>();
        // The Catalog constructor takes 25 positional arguments. Only the second (the
        // "chapterId-101" id) and third (the title the row shows and later lookups search for)
        // carry values. The boolean false and the int 0 fill the primitive slots.
        catalog.add(new Catalog(null, "chapterId-101", "第1讲 课文精讲视频", null, null, null, null,
                null, null, null, null, null, null, null, false, null, null,
                null, null, null, 0, null, null, null, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseDownloadActivity.class)
                .putExtra("courseName", "新概念英语第一册 视频精讲").putExtra("catalogName", "第1单元")
                .putParcelableArrayListExtra("catalog", catalog);
        ChooseDownloadActivity choose = Robolectric.buildActivity(ChooseDownloadActivity.class, intent).setup().get();
        View root = choose.getWindow().getDecorView();
        // The row fills in its duration and size from the server and the downloader's prepare.
        Session.waitFor(() -> {
            Views.layout(root);
            View row = Views.row(root, "第1讲 课文精讲视频");
            return row != null && !((TextView) row.findViewById(R.id.tv_progress)).getText().toString().contains("—");
        });
        // The tap is expected to call startService rather than run the download in place.
        // Robolectric records that intent, and getNextStartedService pops it so it can be replayed
        // below.
        Views.row(root, "第1讲 课文精讲视频").performClick();
        Intent start = shadowOf(choose).getNextStartedService();
        assertEquals("DOWNLOAD", start.getStringExtra("state"));

        // MineDownloadActivity is built before the service runs, so its fragments exist to see the
        // chapter move from one list to the other.
        MineDownloadActivity mine = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        ViewPager2 pager = mine.findViewById(R.id.viewPager);
        // Jumping to page 1 without smooth scroll brings that page's fragment into the
        // FragmentManager, where fragmentView can find it.
        pager.setCurrentItem(1, false);
        // Robolectric does not run started services by itself. create() and startCommand(flags 0,
        // startId 1) deliver the recorded "DOWNLOAD" intent by hand.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Listed under "已下载" once the file is complete, and no longer under "下载中".
        Session.waitFor(() -> {
            View downloaded = fragmentView(mine, DownloadedFragment.class);
            // On early polls the downloaded fragment may not have a view yet, so null just means
            // the condition is not met.
            if (downloaded == null) {
                return false;
            }
            Views.layout(downloaded);
            View downloading = fragmentView(mine, DownloadingFragment.class);
            Views.layout(downloading);
            // Both must hold at once: the title is a clickable row in the downloaded list and is
            // absent as any text from the downloading list. A chapter still in progress fails the
            // check.
            return Views.row(downloaded, "第1讲 课文精讲视频") != null
                    && Views.text(downloading, "第1讲 课文精讲视频") == null;
        });

        Views.row(fragmentView(mine, DownloadedFragment.class), "第1讲 课文精讲视频").performClick();
        // The downloaded row is expected to start VideosActivity. The intent is captured here
        // rather than run.
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra("localUrl");
        // The path doubles as the assert message, so a failure prints which file was missing.
        assertTrue(path, new File(path).isFile());
        // VideosActivity is rebuilt from the captured intent so it plays the local file. The wait
        // below passes once tv_end_time shows m:s digits other than 00:00.
        VideosActivity video = Robolectric.buildActivity(VideosActivity.class, play).setup().get();
        TextView end = video.findViewById(R.id.tv_end_time);
        // prepared: the file's duration replaces the layout's placeholder
        Session.waitFor(() -> end.getText().toString().matches("\\d+:\\d+") && !"00:00".equals(end.getText().toString()));
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or null. It is also
     * null when such a fragment exists but getView is still null because its view has not been
     * created.
     */
    private static View fragmentView(MineDownloadActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
