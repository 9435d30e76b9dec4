/*
 * Runs the account-cancellation screen. The cancel button stays inactive-looking until the text
 * field holds any text. That text only gates the button and is not sent. The request posts the
 * stored access token as a bearer header, together with an app id, to the cancellation endpoint.
 * On code 100 with data true, the screen opens LoginActivity, clears the stored credentials and
 * posts a sticky GuanEvent so registered screens such as AboutActivity close. It then finishes.
 */
package com.norbedex.english.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;
import com.norbedex.english.bean.CancelBean;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LogOutActivity extends BaseActivity {

    private TextView tv_content;
    private TextView tv_out;
    private LinearLayout iv_back;
    private EditText et_out;

    @Override
    protected int initLayout() {
        return R.layout.activity_log_out;
    }

    @Override
    protected void initView(ViewDataBinding dataBinding) {

    }

    @Override
    protected void initData() {
        tv_content = findViewById(R.id.tv_content);
        tv_out = findViewById(R.id.tv_out);
        iv_back = findViewById(R.id.iv_back);
        et_out = findViewById(R.id.et_out);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_out.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read directly rather than through s; both hold the same text.
                // Non-empty text gives the active background and empty text the inactive one.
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

        // This sets the inactive state for the empty field before any text change happens.
        tv_out.setClickable(false);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks the field again itself, so an empty field never sends the
                // request, whatever the clickable state is.
                if (!et_out.getText().toString().equals("")) {
                    out();
                }
            }
        });
    }

    private void out() {
        // If no token is stored, the empty default yields the header "Bearer " with nothing after
        // it.
        String token = SPUtils.getParam(this, "access_token", "").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + token);

        OkGo.post("https://api.service.example/account/cancellation")
                .tag(this)
                .headers(headers)
                .params("appid", "YOUR_APP_ID")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response r) {
                        Log.e("LogOutActivity", response);
                        CancelBean cancelBean = new Gson().fromJson(response, CancelBean.class);
                        // Success here needs code 100 and a true data flag. Any other response
                        // leaves the screen open with no message.
                        if (cancelBean.getCode() == 100 && cancelBean.isData()) {
                            startActivity(new Intent(LogOutActivity.this, LoginActivity.class));
                            SPUtils.setParam(LogOutActivity.this, "access_token", "");
                            SPUtils.setParam(LogOutActivity.this, "userId", "");
                            SPUtils.setParam(LogOutActivity.this, "vipType", "");
                            SPUtils.setParam(LogOutActivity.this, "refresh_token", "");
                            // The event is sticky, so screens that register with the bus later can
                            // still read it. Subscribers that are registered now, such as
                            // AboutActivity, finish at once.
                            EventBus.getDefault().postSticky(new GuanEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * This screen does not register with EventBus, so the GuanEvent it posts does not close it; it
     * calls finish itself.
     */
    @Override
    protected void init() {

    }
}
