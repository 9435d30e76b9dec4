/*
 * Lets a signed-in user redeem a code typed into et_name. The submit button has no click handler
 * until the field first holds text; that handler calls showData, which signs the code with
 * SignUtils, posts it with the stored token and userId headers to sys/redeem-code, and reports the
 * outcome by toast. Whenever the screen is destroyed it posts a sticky MineEvent, whatever the
 * result.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.DuiHuanBean;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DuiHuanActivity extends BaseActivity {

    private LinearLayout iv_back;
    private EditText et_name;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan);
        StatusBarUtil.darkMode(this, true);
        et_name = findViewById(R.id.et_name);
        iv_back = findViewById(R.id.iv_back);
        tv_code = findViewById(R.id.tv_code);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field only swaps the button to the inactive background; a listener
                // attached by an earlier non-empty edit stays in place. Each non-empty edit
                // replaces it with a new listener that does the same thing.
                if (editable.toString().equals("")) {
                    tv_code.setBackgroundResource(R.drawable.login_wx_s_bg);
                } else {
                    tv_code.setBackgroundResource(R.drawable.login_wx_bg);
                    tv_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showData();
                        }
                    });
                }
            }
        });
    }

    private void showData() {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        // Surrounding whitespace is trimmed, so " AB12 " is sent as "AB12", and an all-space
        // entry, which did attach the listener, reaches here as an empty code.
        String code = et_name.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("redeemCode", code);

        // The signature covers only redeemCode and is computed before sign is added, so the sent
        // map is the signed field plus its sign. Locale.ROOT keeps the lower-casing independent of
        // the device language.
        String sign = SignUtils.sortLetterAndSign(params).toLowerCase(Locale.ROOT);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("redeemCode", code);
        params1.put("sign", sign);
        Gson gson = new Gson();
        String toJson = gson.toJson(params1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), toJson);
        Log.e("wx-reg-login", toJson);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.<String>post(Url.QQXUEAPI + "sys/redeem-code").tag(this)
                .headers(headers)
                .requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("DuiHuanActivity", s);
                        Gson gson = new Gson();
                        DuiHuanBean duiHuanBean = gson.fromJson(s, DuiHuanBean.class);
                        // Only codes 200, 400 and 405 are handled; any other code, and a failed
                        // request in onError, leave the screen unchanged with no message.
                        if (duiHuanBean.getCode() == 200) {
                            // A 200 code can still carry result false, which is shown as a
                            // failure.
                            if (duiHuanBean.getData().isResult()) {
                                ToastUtils.showToast(DuiHuanActivity.this, "兑换成功，会员有效期至 " + duiHuanBean.getData().getVipEffective());
                            } else {
                                ToastUtils.showToast(DuiHuanActivity.this, "兑换失败");
                                return;
                            }
                        } else if (duiHuanBean.getCode() == 400) {
                            // For 400 the server's own message is shown as is.
                            ToastUtils.showToast(DuiHuanActivity.this, duiHuanBean.getMessage());
                            return;
                        } else if (duiHuanBean.getCode() == 405) {
                            ToastUtils.showToast(DuiHuanActivity.this, "登录凭证失效");
                            // On 405 the stored credentials are treated as invalid, so the user is
                            // sent to login and this screen closes.
                            startActivity(new Intent(DuiHuanActivity.this, LoginActivity.class));
                            finish();
                            return;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not a code was redeemed; being sticky, it also
        // reaches subscribers that register later.
        EventBus.getDefault().postSticky(new MineEvent());
    }

    @Override
    protected void init() {

    }
}
