/*
 * Lets the user request account deletion: a reason must be typed before the submit view acts. The
 * reason is signed and posted as JSON with the stored session in the headers. On a success code
 * the stored session values are cleared, a sticky ShutEvent is posted, the login screen opens and
 * this screen closes. Other results and network errors show a toast and leave the user on this
 * screen.
 */
package com.norbedex.english.ui.activity;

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
import com.norbedex.english.bean.BodyBean;
import com.norbedex.english.event.ShutEvent;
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

public class LogOutActivity extends BaseActivity {

    private TextView tv_content;
    LinearLayout iv_back;
    private TextView tv_out;
    private EditText et_out;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);
        tv_content = findViewById(R.id.tv_content);
        iv_back = findViewById(R.id.iv_back);
        tv_out = findViewById(R.id.tv_out);
        et_out = findViewById(R.id.et_out);
        tv_content.setText("提交账号注销申请将视为您自动放弃此账号内的所有内容、资产和权益。\n" +
                "\n" +
                "在您注销新概念AI版后，您在新概念AI版账号内的个人信息将被删除或匿名化处理，该账号与第三方账号的绑定将被解除，您将无法找回您的个人信息。请谨慎操作。");
        // Enables the submit view and switches its background only while the field is non-empty;
        // deleting all text disables it again.
        et_out.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!et_out.getText().toString().equals("")) {
                    tv_out.setClickable(true);
                    tv_out.setBackgroundResource(R.drawable.out_click_bg);
                } else {
                    tv_out.setClickable(false);
                    tv_out.setBackgroundResource(R.drawable.out_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts unclickable, but setOnClickListener makes a view clickable again, so the empty
        // check inside onClick is what keeps an empty reason from being sent.
        tv_out.setClickable(false);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_out.getText().toString().equals("")) {
                    out();
                }
            }
        });
        iv_back.setOnClickListener(view -> finish());


    }

    private void out() {
        // Token and userId come from stored preferences, defaulting to empty strings, and are sent
        // as request headers.
        String token = SPUtils.getParam(this, "token", "").toString();

        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));

        // The signature covers only the reason, the single entry in keyParams. It is lowercased
        // before being sent next to the reason in the body.
        HashMap<String, Object> keyParams = new HashMap<>();
        keyParams.put("cancellationReason",et_out.getText().toString());
        String sign = SignUtils.sortLetterAndSign(keyParams);
        sign = sign.toLowerCase(Locale.ROOT);
        HashMap<String, String> params = new HashMap<>();
        params.put("cancellationReason", et_out.getText().toString());
        params.put("sign",sign );
        Gson gson = new Gson();
        String requestBody = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody);
        Log.e("wx-reg-login", requestBody);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        // Tagged with this activity so pending requests can be looked up or cancelled by that tag.
        OkGo.<String>post(Url.QQXUEAPI + "user/cancellation")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("LogOut", s);
                        Gson gson = new Gson();
                        BodyBean bodyBean = gson.fromJson(s, BodyBean.class);

                        // Only code 200 counts as success; any other code shows the server's
                        // message and keeps the user here.
                        if (bodyBean.getCode() == 200) {
                            ToastUtils.showToast(LogOutActivity.this,"注销成功");
                            startActivity(new Intent(LogOutActivity.this,LoginActivity.class));
                            // Clears five stored session keys, so later reads of token or userId
                            // return empty strings.
                            SPUtils.setParam(LogOutActivity.this, "token", "");
                            SPUtils.setParam(LogOutActivity.this,"userId","");
                            SPUtils.setParam(LogOutActivity.this,"nickName","");
                            SPUtils.setParam(LogOutActivity.this,"user","");
                            SPUtils.setParam(LogOutActivity.this,"pic","");
                            // Sticky, so subscribers that register after this post still receive
                            // the event.
                            EventBus.getDefault().postSticky(new ShutEvent());
                            finish();
                        } else {
                            ToastUtils.showToast(bodyBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(LogOutActivity.this, "注销失败，请稍后重试");
                    }
                });
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
    }
}
