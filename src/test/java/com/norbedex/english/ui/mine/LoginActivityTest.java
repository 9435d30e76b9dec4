/*
 * Robolectric tests that drive the login screens the way a user would, and check what each path
 * leaves behind: the session values saved through SPUtils and the user records that Backend holds.
 * Each test builds the first screen, captures the intent it starts instead of letting it launch,
 * and builds the next screen from that intent, so extras pass on exactly as in the app. The public
 * helpers openCodeScreen and enterCode must be called in that order, because the code can only be
 * read from Backend.lastCode after the send has gone out. Each test uses its own phone number, so
 * users and codes kept by the shared backend do not mix between tests.
 */
package com.norbedex.english.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.event.WxLoginEvent;
import com.norbedex.english.ui.activity.CodeActivity;
import com.norbedex.english.ui.activity.OneKeyLoginActivity;
import com.norbedex.english.ui.activity.XuanZeActivity;
import com.norbedex.english.ui.view.MobileVerifyView;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.viewmodel.OneUiAction;
import com.norbedex.english.viewmodel.OneViewModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Logging in by SMS code, one-click (falling back to the code) and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Types the phone on the login screen and returns the CodeActivity it opens, code sent. */
    public static CodeActivity openCodeScreen(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_next).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call in
        // the same test no longer sees it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), next.getComponent().getClassName());
        // The typed phone travels to CodeActivity under the extra "number".
        assertEquals(phone, next.getStringExtra("number"));
        // Building from the captured intent gives CodeActivity the same extras the real launch
        // would.
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, next).setup().get();
        // the code is typed once the send's answer has reached the screen (its countdown runs)
        TextView again = code.findViewById(R.id.tv_code);
        // Both conditions are needed: lastCode is null until the backend has stored a code for
        // this phone, and the countdown text shows that the reply has reached the screen;
        // returning earlier could hand the caller a null code.
        Session.waitFor(() -> Backend.lastCode(phone) != null && again.getText().toString().contains("秒"));
        return code;
    }

    /**
     * Writes the whole digit string into every EditText child of the MobileVerifyView rather than
     * one digit per box; a view with no EditText children receives nothing.
     */
    public static void enterCode(CodeActivity code, String digits) {
        MobileVerifyView view = code.findViewById(R.id.et_code);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                ((EditText) view.getChildAt(i)).setText(digits);
            }
        }
    }

    @Test
    public void smsCodeLoginAsAfterAnExpiredLogin() throws Exception {
        String phone = "13700000701";
        // The 405 path opens the login screen with no extras: no way back, only logging in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent has no showBack extra, so the back arrow is hidden; the one-click test checks
        // the opposite case.
        assertEquals(View.GONE, login.findViewById(R.id.iv_back).getVisibility());
        CodeActivity code = openCodeScreen(login, phone);

        // lastCode holds the code the backend sent, so this is the correct code; typing it alone
        // starts the check, with no click needed.
        enterCode(code, Backend.lastCode(phone));
        TextView submit = code.findViewById(R.id.tv_code);
        // The tv_code view that showed the countdown becomes the submit button once the code is
        // accepted, so the test waits for that label before clicking.
        Session.waitFor(() -> "提交".equals(submit.getText().toString()));
        submit.performClick();

        // A new user has not told the identity yet.
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(XuanZeActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> user = Backend.userByPhone(phone);
        // SPUtils keeps userId as a string while the backend map holds a number, hence
        // String.valueOf.
        assertEquals(String.valueOf(user.get("userId")), SPUtils.getParam("userId", ""));
        assertFalse(SPUtils.getParam("token", "").toString().isEmpty());
        // The default nickname comes from the last four digits of the phone: 13700000701 gives
        // 0701.
        assertEquals("用户0701", SPUtils.getParam("nickName", ""));
        // Both screens finish, so going back cannot return to the login flow.
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndAShortNumberIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("1370000");
        login.findViewById(R.id.tv_next).performClick();
        // A seven-digit number starts no screen; only the toast appears.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String phone = "13700000702";
        CodeActivity code = openCodeScreen(login, phone);
        // Chooses a code that cannot be the real one: if the backend sent 1234 it uses 4321,
        // otherwise 1234.
        String wrong = "1234".equals(Backend.lastCode(phone)) ? "4321" : "1234";
        enterCode(code, wrong);
        TextView tishi = code.findViewById(R.id.tv_tishi);
        // tv_tishi becomes visible to show the server's refusal text after the wrong digits are
        // checked.
        Session.waitFor(() -> tishi.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", tishi.getText().toString());
        // A refused code creates no account for the phone.
        assertNull(Backend.userByPhone(phone));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void oneClickLoginFallsBackToTheCodeLoginAndTakesACarrierToken() throws Exception {
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // The carrier SDK fails here, so the code login opens with a way back.
        Session.waitFor(() -> shadowOf(oneKey).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(oneKey).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showBack", false));
        // This LoginActivity is built only to check the back arrow and is not used again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_back).getVisibility());

        // A token the carrier issued logs its number in (user/one_step_login).
        String phone = "13700000703";
        // Drives the view model directly with a token from Backend.carrierToken, which maps that
        // token to this phone in the backend, so the carrier SDK is bypassed.
        new ViewModelProvider(oneKey).get(OneViewModel.class)
                .handleAction(new OneUiAction.OneKeyLogin(Backend.carrierToken(phone)));
        // The next activity is checked only after the one-click screen has finished.
        Session.waitFor(oneKey::isFinishing);
        assertEquals(XuanZeActivity.class.getName(),
                shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(Backend.userByPhone(phone).get("userId")), SPUtils.getParam("userId", ""));
    }

    @Test
    public void weChatLoginOfANewAccountBindsThePhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat app here: the login asks for it.
        login.findViewById(R.id.ll_wx).performClick();
        // With no WeChat app installed the click only shows a toast, and the test then delivers
        // the auth code itself.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The auth code as WXEntryActivity hands it on; the account has no phone yet.
        EventBus.getDefault().post(new WxLoginEvent("c0704"));
        // The title switching to the bind-phone text shows that the backend reported a WeChat
        // account with no phone.
        TextView title = login.findViewById(R.id.tv_title);
        Session.waitFor(() -> "绑定手机号".equals(title.getText().toString()));

        String phone = "13700000704";
        // The same login screen now collects the phone to bind, and sends it through the same code
        // screen.
        CodeActivity code = openCodeScreen(login, phone);
        enterCode(code, Backend.lastCode(phone));
        TextView submit = code.findViewById(R.id.tv_code);
        Session.waitFor(() -> "提交".equals(submit.getText().toString()));
        submit.performClick();
        assertEquals(XuanZeActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = Backend.userByPhone(phone);
        // The backend gives the account the openId "wx-" plus the auth code, so c0704 gives
        // wx-c0704, tied to this phone's user.
        assertEquals("wx-c0704", user.get("openId"));
        assertEquals(String.valueOf(user.get("userId")), SPUtils.getParam("userId", ""));
        assertNotEquals("", SPUtils.getParam("token", ""));
    }

    @Test
    public void bindingAPhoneThatHasAnAccountAsksBeforeMovingTheRecords() throws Exception {
        String phone = "13700000708";
        // Creates and logs in an account for this phone first, so binding later meets an existing
        // account; the returned userId is compared at the end.
        String userId = Session.login(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new WxLoginEvent("c0708"));
        TextView title = login.findViewById(R.id.tv_title);
        Session.waitFor(() -> "绑定手机号".equals(title.getText().toString()));

        CodeActivity code = openCodeScreen(login, phone);
        enterCode(code, Backend.lastCode(phone));
        // For a phone that already has an account, the correct code brings up a confirmation
        // dialog instead of the submit label.
        Session.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Before confirming, the existing account still has an empty openId, so nothing has been
        // moved yet.
        assertEquals("", Backend.userByPhone(phone).get("openId"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();

        TextView submit = code.findViewById(R.id.tv_code);
        Session.waitFor(() -> "提交".equals(submit.getText().toString()));
        List<String> sent = Backend.received("register/wx_reg_binding");
        // received lists bodies oldest first, so the last one is the request sent after
        // confirming, and it carries warnConfirm set to 1.
        assertTrue(sent.get(sent.size() - 1).contains("\"warnConfirm\":\"1\""));
        assertEquals("wx-c0708", Backend.userByPhone(phone).get("openId"));
        submit.performClick();
        // The login ends in the account that already existed, not in a new one.
        assertEquals(userId, SPUtils.getParam("userId", ""));
    }
}
