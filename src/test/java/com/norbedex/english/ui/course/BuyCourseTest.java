/*
 * Reaches a paid course with VideoCourseTest's helpers, starts a payment and checks only the
 * server side. The goods/pay request must carry the chosen pay type and this user's order, and
 * that order must stay unpaid, so the lesson stays locked. The second test calls ZfbPayUtils'
 * handler directly with a result message. It checks that a cancelled status shows a failure toast
 * and leaves no sticky BuyEvent.
 */
package com.norbedex.english.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.BuyEvent;
import com.norbedex.english.ui.activity.course.CourseDetailActivity;
import com.norbedex.english.utils.ZfbPayUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** Buying a course asks the server to pay its order; nothing is paid here, so nothing unlocks. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    @Test
    public void buyingWithAlipayRequestsThePaymentButTheChapterStaysLocked() throws Exception {
        CourseDetailActivity detail = VideoCourseTest.openCourse("13100001311");
        // Read from shared preferences to pick this user's order out of every order the backend
        // holds.
        String userId = com.norbedex.english.utils.SPUtils.getParam("userId", "").toString();
        detail.findViewById(R.id.rl_buy).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pay = popup.getContentView();
        // ll_zfb picks the pay method and tv_yes confirms; the popup closing shows the request
        // went out.
        pay.findViewById(R.id.ll_zfb).performClick();
        pay.findViewById(R.id.tv_yes).performClick();
        Session.waitFor(() -> !popup.isShowing());

        String body = Backend.received("goods/pay").get(Backend.received("goods/pay").size() - 1);
        assertTrue(body, body.contains("\"payType\":4"));
        Map<String, Object> order = Backend.orders().stream()
                .filter(o -> String.valueOf(o.get("userId")).equals(userId)).findFirst().get();
        assertTrue(body.contains(String.valueOf(order.get("orderId"))));
        assertEquals("unpaid", order.get("status"));

        // No payment completed, so a lesson of unit 2 answers with the locked toast and starts no
        // screen.
        VideoCourseTest.openUnit(detail, "第2单元", "第3讲 课文精讲视频").performClick();
        assertEquals("购买课程后即可畅享完整学习内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aCancelledAlipayPaymentIsReportedAsFailedAndUnlocksNothing() throws Exception {
        // Clears a sticky BuyEvent left by an earlier test, so the last check sees only what this
        // message causes.
        EventBus.getDefault().removeStickyEvent(BuyEvent.class);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = Collections.singletonMap("resultStatus", "6001");
        // The message goes straight to handleMessage on the test thread, with no Looper or SDK
        // involved.
        new ZfbPayUtils().mHandler.handleMessage(msg);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A status of "6001" must not post a BuyEvent, so nothing unlocks.
        assertFalse(EventBus.getDefault().getStickyEvent(BuyEvent.class) != null);
    }
}
