/*
 * Follow-reading tests around STActivity. The first hosts OralFragment in a bare FragmentActivity,
 * taps the first sentence, replays the started STActivity intent and makes one recording with two
 * ll_lu clicks. It expects one scored result and the free count down from 6 to 5. The second
 * starts STActivity directly with freeNum 0 and expects a VIP toast, a VipActivity start and no
 * recording in progress. Both grant RECORD_AUDIO first, so the permission check does not stop the
 * recording button.
 */
package com.norbedex.english.ui.fragment.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.shengtong.STActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Follow-reading a lesson sentence, and STActivity's free count for a user without VIP. */
@RunWith(RobolectricTestRunner.class)
public class OralFragmentTest {

    @Test
    public void followReadsASentenceOfTheLessonAndScoresIt() throws Exception {
        Session.login("13100001401");
        Application app = RuntimeEnvironment.getApplication();
        // The grant on the shadow application makes permission checks for microphone recording
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Hosted as LessonActivity hosts it: OralFragment.newInstance(chooseBook, courseId, courseJson, courseIndex).
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OralFragment.newInstance("1", "101", null, "1")).commitNow();
        RecyclerView list = host.findViewById(R.id.rl_list);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // UNSPECIFIED measure and a tall layout bind the rows, so position 0 has a holder to
        // click.
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent st = shadowOf(host).getNextStartedActivity();
        assertEquals(STActivity.class.getName(), st.getComponent().getClassName());
        assertEquals("Excuse me!", st.getStringExtra("content"));
        // The sentence row hands STActivity its English text and the scoring type "yin_su".
        assertEquals("yin_su", st.getStringExtra("type"));

        STActivity screen = Robolectric.buildActivity(STActivity.class, st).setup().get();
        screen.findViewById(R.id.ll_lu).performClick();
        // Two taps on ll_lu make one recording. One second of idled looper time then lets the
        // score reach the results list.
        screen.findViewById(R.id.ll_lu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView results = screen.findViewById(R.id.rl_list);
        assertEquals(1, results.getAdapter().getItemCount());
        // Six free recordings by default; one is spent.
        assertEquals(5, SPUtils.getParam("freeNum", 6));
    }

    @Test
    public void withoutFreeRecordingsLeftSTActivityOffersVip() throws Exception {
        Session.login("13100001402");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The free count is zeroed before the screen is built, so the first tap already meets the
        // limit.
        SPUtils.setParam("freeNum", 0);

        Intent intent = new Intent(app, STActivity.class)
                .putExtra("content", "Excuse me!").putExtra("cn", "").putExtra("type", "yin_su");
        STActivity screen = Robolectric.buildActivity(STActivity.class, intent).setup().get();
        screen.findViewById(R.id.ll_lu).performClick();

        assertEquals("免费次数已用完，请开通vip获取更多权益", ShadowToast.getTextOfLatestToast());
        assertEquals(VipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The check reads isRecording on the scoring SDK's singleton: no recording may have begun.
        assertTrue(!com.stkouyu.SkEgnManager.getInstance(app).isRecording());
    }
}
