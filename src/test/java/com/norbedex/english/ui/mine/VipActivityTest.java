/*
 * Robolectric tests for the VIP screen and the ways around it: paying, redeem codes, invitations,
 * share rewards and a VIP set by the server. Each test logs in a fresh phone through
 * Session.login, opens screens from captured intents, and then reads Backend for the request
 * bodies it received and for the user's vip field. openGate must run before openVip, because the
 * VIP screen is reached only through the gate's button. Apart from the last test, every test
 * checks that the user stays non-VIP; only Backend.setVip makes one VIP.
 */
package com.norbedex.english.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.mine.DuiHuanActivity;
import com.norbedex.english.ui.activity.mine.InviteActivity;
import com.norbedex.english.ui.activity.mine.YaoQingActivity;
import com.norbedex.english.ui.activity.shengtong.STActivity;
import com.norbedex.english.ui.activity.test.TestVipActivity;
import com.norbedex.english.utils.SPUtils;
import com.stkouyu.SkEgnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The VIP screen from a gate, paying (which leaves the user unpaid), redeem codes, invitations. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /** A locked exam without a trial, as Home opens it; its "open VIP" leads to the VIP screen. */
    private TestVipActivity openGate() {
        // The gate is opened as Home would open it, with no trial ("noTry") and a title whose
        // type, without the trailing " 2", is what the VIP screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestVipActivity.class)
                .putExtra("try", "noTry").putExtra("title", "真题演练 2");
        return Robolectric.buildActivity(TestVipActivity.class, intent).setup().get();
    }

    private VipActivity openVip(TestVipActivity gate) throws Exception {
        gate.findViewById(R.id.tv_open).performClick();
        Intent next = shadowOf(gate).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, next).setup().get();
        // Waits for the membership card name, which the VIP screen loads from the backend, so
        // callers see filled views.
        Session.waitFor(() -> ((TextView) vip.findViewById(R.id.tv_name)).getText().toString().equals("畅学卡"));
        return vip;
    }

    @Test
    public void theVipScreenFromAGateShowsTheMembershipAndPayingLeavesTheUserUnpaid() throws Exception {
        String userId = Session.login("13100001501");
        VipActivity vip = openVip(openGate());

        assertEquals("真题演练", ((TextView) vip.findViewById(R.id.tv_type_vip)).getText().toString());
        // The price is shown as a double, hence the ".0".
        assertEquals("￥298.0", ((TextView) vip.findViewById(R.id.tv_vip)).getText().toString());
        assertEquals(1, ((RecyclerView) vip.findViewById(R.id.rl_list)).getAdapter().getItemCount());

        // Order matters: choose the payment, tick the agreement, then open; without the tick no
        // order is sent, as the next test shows.
        vip.findViewById(R.id.rl_zfb_pay).performClick();
        vip.findViewById(R.id.ft_cb).performClick();
        vip.findViewById(R.id.tv_kai_vip).performClick();
        Session.waitFor(() -> !Backend.received("goods/pay").isEmpty());

        String body = Backend.received("goods/pay").get(Backend.received("goods/pay").size() - 1);
        // The body is passed as the assertion message so a failure prints it; payType 4 belongs to
        // the payment chosen above.
        assertTrue(body, body.contains("\"payType\":4"));
        // Backend.orders records orders that are never paid, so the user's vip stays "0".
        assertEquals("0", String.valueOf(Backend.user(Long.parseLong(userId)).get("vip")));
    }

    @Test
    public void payingNeedsTheAgreementTicked() throws Exception {
        Session.login("13100001502");
        VipActivity vip = openVip(openGate());
        // Counting first makes the check hold even if earlier bodies exist on this path.
        int before = Backend.received("goods/pay").size();

        vip.findViewById(R.id.tv_kai_vip).performClick();
        // Nothing is sent over the network here, so idling the main looper is enough for the toast
        // to appear.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先阅读并同意充值服务协议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.received("goods/pay").size());
    }

    @Test
    public void aRedeemCodeIsRefusedWithTheServersMessage() throws Exception {
        Session.login("13100001503");
        VipActivity vip = openVip(openGate());
        vip.findViewById(R.id.tv_dui_vip).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(DuiHuanActivity.class.getName(), next.getComponent().getClassName());

        DuiHuanActivity duiHuan = Robolectric.buildActivity(DuiHuanActivity.class, next).setup().get();
        ((EditText) duiHuan.findViewById(R.id.et_name)).setText("VIP-2026");
        duiHuan.findViewById(R.id.tv_code).performClick();
        // The toast shows the backend's refusal text for the code.
        Session.waitFor(() -> "兑换码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // vip was never set to "1" in SPUtils, so the default "0" is read.
        assertEquals("0", String.valueOf(SPUtils.getParam("vip", "0")));
    }

    @Test
    public void theInvitationHasNoUsableTimesLeft() throws Exception {
        Session.login("13100001504");
        TestVipActivity gate = openGate();
        // tv_vip on the gate asks for an invitation; the server refuses after three uses, so only
        // a toast appears and no screen starts.
        gate.findViewById(R.id.tv_vip).performClick();
        Session.waitFor(() -> "已经邀请3次了 不要贪心哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void anInvitationSharedFromMineRecordsTheEmailAndGrantsNothing() throws Exception {
        String userId = Session.login("13100001506");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling lets the tab's fragment attach, so findFragmentByTag("tab3").requireView() does
        // not throw.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("tab3").requireView().findViewById(R.id.rl_invite).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so that leaving and returning to the app can be imitated with
        // pause().resume().
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class, next).setup();
        InviteActivity invite = controller.get();
        invite.findViewById(R.id.rl_invite).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sharing to QQ would leave the app; the pause and resume on the next line stand for
        // coming back, after which rl_2 is shown.
        popup.getContentView().findViewById(R.id.iv_qq).performClick();
        controller.pause().resume();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.rl_2).getVisibility());

        ((EditText) invite.findViewById(R.id.et_email)).setText("friend@example.com");
        invite.findViewById(R.id.tv_email).performClick();
        TextView shown = invite.findViewById(R.id.tv_email_show);
        Session.waitFor(() -> shown.getText().toString().equals("friend@example.com"));
        // Once the email is recorded, the entry row rl_2_1 is hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.rl_2_1).getVisibility());
        // The newest body sent to sys/record-share-email carries the email that was typed.
        assertTrue(Backend.received("sys/record-share-email").get(Backend.received("sys/record-share-email").size() - 1)
                .contains("friend@example.com"));
        assertEquals("0", String.valueOf(Backend.user(Long.parseLong(userId)).get("vip")));
    }

    @Test
    public void aShareRewardIsRefusedAfterSharing() throws Exception {
        String userId = Session.login("13100001507");
        ActivityController<YaoQingActivity> controller = Robolectric.buildActivity(YaoQingActivity.class).setup();
        YaoQingActivity yaoQing = controller.get();
        yaoQing.findViewById(R.id.tv_yaoqing).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.iv_qq).performClick();
        // The count is taken after the share but before resume, because the reward request goes
        // out on resume.
        int before = Backend.received("user/gain_share_vip").size();
        controller.pause().resume();
        Session.waitFor(() -> Backend.received("user/gain_share_vip").size() > before);

        // The backend received the reward request yet left vip at "0".
        assertEquals("0", String.valueOf(Backend.user(Long.parseLong(userId)).get("vip")));
    }

    @Test
    public void aUserMadeVipByTheServerPassesTheGates() throws Exception {
        String userId = Session.login("13100001505");
        // setVip changes only the backend's record; the app learns of it when the Mine tab reloads
        // the user, which the wait below observes.
        Backend.setVip(Long.parseLong(userId), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Session.waitFor(() -> "1".equals(String.valueOf(SPUtils.getParam("vip", ""))));

        // the pronunciation scoring has no free recordings left: only a VIP user records
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With no free recordings left, only the VIP state lets the recording start.
        SPUtils.setParam("freeNum", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), STActivity.class)
                .putExtra("content", "Excuse me!").putExtra("cn", "").putExtra("type", "yin_su");
        STActivity screen = Robolectric.buildActivity(STActivity.class, intent).setup().get();
        screen.findViewById(R.id.ll_lu).performClick();

        // No screen opens, so the user is not sent to buy VIP.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(SkEgnManager.getInstance(RuntimeEnvironment.getApplication()).isRecording());
        // freeNum stays 0, so a VIP recording takes nothing from the free count; the default 6
        // would show only if the value were missing.
        assertEquals(0, SPUtils.getParam("freeNum", 6));
    }
}
