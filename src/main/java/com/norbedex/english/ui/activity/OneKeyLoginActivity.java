/*
 * Runs a one-click login through the carrier SDK's token helper and turns its result into the
 * app's session. onCreate must set up the view model first, because the token listener built in
 * sdkInit calls it. It must then create the helper in sdkInit before FullPortConfig styles the
 * auth page and getLoginToken asks for a token with a 5000 timeout. A successful token goes to the
 * view model. The PhoneBean it later publishes arrives in onLogin, which stores the session fields
 * in SPUtils, closes the SDK page and picks the next screen. Every failure either closes this
 * screen or hands over to LoginActivity.
 */
package com.norbedex.english.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.TokenRet;
import com.norbedex.english.bean.PhoneBean;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.onekey.FullPortConfig;
import com.norbedex.english.viewmodel.OneUiAction;
import com.norbedex.english.viewmodel.OneViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * One-click login with the carrier's number (after logging out in Settings). The carrier SDK
 * shows its own login page, set up by FullPortConfig, whose "switch" text opens LoginActivity. A
 * token it issues is exchanged for the user's session (OneViewModel, user/one_step_login); when
 * the SDK fails, LoginActivity opens in its place (request 1002), and this screen closes when that
 * one returns.
 */
public class OneKeyLoginActivity extends BaseActivity {

    /**
     * Passed to setAuthSDKInfo before any token is requested.
     */
    private static final String AUTH_SECRET = "YOUR_ONE_KEY_AUTH_SECRET";

    /**
     * Created in sdkInit. onCreate, onLogin and both listener callbacks rely on it being non-null.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private OneViewModel oneViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oneViewModel = new ViewModelProvider(this).get(OneViewModel.class);
        // The PhoneBean that OneKeyLogin produces is delivered to onLogin through this observer.
        oneViewModel.getOneTUiState().getPhoneBean().observe(this, this::onLogin);
        sdkInit();
        // FullPortConfig receives the helper that sdkInit has just created, so this call must stay
        // after sdkInit.
        new FullPortConfig(this, mPhoneNumberAuthHelper).configAuthPage();
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    @Override
    protected void init() {
        // Puts the status bar into dark mode. The SDK draws its own login page over this screen.
        StatusBarUtil.darkMode(this, true);
    }

    private void sdkInit() {
        TokenResultListener listener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The SDK can report other codes through this callback as well. Only
                // CODE_GET_TOKEN_SUCCESS carries a usable token, and any other code is ignored.
                TokenRet tokenRet = TokenRet.fromJson(s);
                if (ResultCode.CODE_GET_TOKEN_SUCCESS.equals(tokenRet.getCode())) {
                    oneViewModel.handleAction(new OneUiAction.OneKeyLogin(tokenRet.getToken()));
                    // Detaching the listener means later SDK callbacks cannot start a second
                    // login.
                    mPhoneNumberAuthHelper.setAuthListener(null);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Hides the SDK's loading state first, so neither branch below leaves the spinner
                // running.
                mPhoneNumberAuthHelper.hideLoginLoading();
                TokenRet tokenRet = TokenRet.fromJson(s);
                // A user cancel just closes this screen. Any other error opens LoginActivity with
                // a back button under request 1002, and onActivityResult ends this screen when it
                // returns.
                if (ResultCode.CODE_ERROR_USER_CANCEL.equals(tokenRet.getCode())) {
                    finish();
                } else {
                    ToastUtils.showToast(OneKeyLoginActivity.this, "一键登录失败，切换到验证码登录");
                    Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                    intent.putExtra("showBack", true);
                    startActivityForResult(intent, 1002);
                }
                // Runs in both branches, so the SDK page is gone whichever way the failure went.
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, listener);
        mPhoneNumberAuthHelper.setAuthSDKInfo(AUTH_SECRET);
    }

    /** The session for the carrier token; goes on as CodeActivity does after a phone login. */
    private void onLogin(PhoneBean bean) {
        PhoneBean.DataBean data = bean.getData();
        SPUtils.setParam(this, "token", "" + data.getToken());
        SPUtils.setParam(this, "userId", "" + data.getUserId());
        SPUtils.setParam(this, "welcomeMessage", data.getWelcomeMessage());
        SPUtils.setParam(this, "chooseBook", data.getChooseBook());
        SPUtils.setParam(this, "voiceType", data.getVoiceType());
        mPhoneNumberAuthHelper.quitLoginPage();
        // The checks run in order: incomplete identity info wins over chooseBook. For example,
        // completeIdentityInfo false with chooseBook "0" opens CourseActivity, and with chooseBook
        // "2" it opens MainActivity.
        if (data.getCompleteIdentityInfo()) {
            startActivity(new Intent(this, XuanZeActivity.class));
        } else if ("0".equals(data.getChooseBook())) {
            startActivity(new Intent(this, CourseActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The event is posted sticky, so a subscriber that registers after this screen has
        // finished still receives it.
        EventBus.getDefault().postSticky(new GuanEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for 1002, including a cancel, closes this screen as well.
        if (requestCode == 1002) {
            finish();
        }
    }
}
