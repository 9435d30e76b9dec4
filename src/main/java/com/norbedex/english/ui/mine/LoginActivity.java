package com.norbedex.english.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.norbedex.english.R;
import com.norbedex.english.bean.WeiXinBean;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.event.WxLoginEvent;
import com.norbedex.english.ui.activity.CodeActivity;
import com.norbedex.english.ui.activity.CourseActivity;
import com.norbedex.english.ui.activity.XuanZeActivity;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.viewmodel.login.WxLoginViewModel;
import com.norbedex.english.viewmodel.login.WxUiAction;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login by phone: the number typed here goes to CodeActivity, which sends and checks the SMS
 * code. WeChat login asks WeChat for an auth code (WXEntryActivity hands it back as a
 * WxLoginEvent) and logs in with it; a WeChat account without a phone is bound to the number typed
 * here through CodeActivity's binding request. Extra "showBack" shows the back control (the
 * one-click page opens this screen with it); without it, as after an expired login, the user can
 * only log in. A GuanEvent (CodeActivity logged in) closes this screen.
 */
public class LoginActivity extends BaseActivity {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private LinearLayout iv_back;
    private EditText et_phone;
    private TextView tv_next;
    private TextView tv_title;
    private LinearLayout ll_wx;
    private boolean showBack;
    private WxLoginViewModel wxLoginViewModel;
    // Set when WeChat login answers that the account has no phone yet; CodeActivity then binds.
    private String accessToken = "";
    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        iv_back = findViewById(R.id.iv_back);
        et_phone = findViewById(R.id.et_phone);
        tv_next = findViewById(R.id.tv_next);
        tv_title = findViewById(R.id.tv_title);
        ll_wx = findViewById(R.id.ll_wx);

        iv_back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        iv_back.setOnClickListener(v -> finish());
        tv_next.setOnClickListener(v -> {
            String number = et_phone.getText().toString().trim();
            if (number.length() != 11) {
                ToastUtils.showToast(this, "请输入正确的手机号");
                return;
            }
            Intent intent = new Intent(this, CodeActivity.class);
            intent.putExtra("number", number);
            if (!accessToken.isEmpty()) {
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("openId", openId);
            }
            startActivity(intent);
        });
        ll_wx.setOnClickListener(v -> sendWxAuth());

        wxLoginViewModel = new ViewModelProvider(this).get(WxLoginViewModel.class);
        wxLoginViewModel.getWxUiState().getWeiXinBean().observe(this, this::onWxLogin);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
        showBack = getIntent().getBooleanExtra("showBack", false);
    }

    private void sendWxAuth() {
        if (!Utils.isWx(this)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    /** WXEntryActivity passes the auth code WeChat answered with. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLoginEvent event) {
        wxLoginViewModel.handleAction(new WxUiAction.GetWxLogin(event.getCode()));
    }

    private void onWxLogin(WeiXinBean bean) {
        WeiXinBean.DataBean data = bean.getData();
        if (data.getBindingCode() == 1) {
            // No phone on this WeChat account yet: the number typed next is bound to it.
            accessToken = data.getAccessToken();
            openId = data.getOpenId();
            tv_title.setText("绑定手机号");
            ToastUtils.showToast(this, bean.getMessage());
            return;
        }
        SPUtils.setParam(this, "token", "" + data.getToken());
        SPUtils.setParam(this, "userId", "" + data.getUserId());
        SPUtils.setParam(this, "welcomeMessage", data.getWelcomeMessage());
        if (data.getCompleteIdentityInfo()) {
            startActivity(new Intent(this, XuanZeActivity.class));
        } else {
            startActivity(new Intent(this, CourseActivity.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuanEvent event) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
