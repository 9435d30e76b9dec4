/*
 * Lets the user edit a nickname. The field is prefilled from the saved nickName preference, and
 * the submit button sends a signed JSON POST to user/set_nickname. A 200 reply saves the name
 * locally and closes the screen, while 405 and other codes only show a toast. Whenever the screen
 * is destroyed, a sticky MineEvent is posted.
 */
package com.norbedex.english.ui.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.NickName;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.ui.base.BaseActivity;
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
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NickNameActivity extends BaseActivity {
    private TextView tv_submit;
    private EditText et_name;
    private LinearLayout iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        StatusBarUtil.darkMode(this, true);
        tv_submit = findViewById(R.id.tv_submit);
        et_name = findViewById(R.id.et_name);
        iv_back = findViewById(R.id.iv_back);

        // With "" as the default, the field starts empty the first time. If getParam returned
        // null, requireNonNull would throw here and onCreate would fail.
        et_name.setText(Objects.requireNonNull(SPUtils.getParam(this, "nickName", "")).toString());
        initData();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The watcher only logs each change. Nothing limits or validates the name while typing.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged", "beforeTextChanged=" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("beforeTextChanged", "onTextChanged=" + s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("beforeTextChangedss", "onTextChanged=" + s);

            }
        });
    }

    /**
     * Called from onCreate once the views are bound, so tv_submit and et_name are already set when
     * the listener runs.
     */
    private void initData() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tests only for the exact empty string. A name made of spaces passes and is
                // sent as typed.
                if (!et_name.getText().toString().equals("")) {

                    final String submittedName = et_name.getText().toString();
                    String token = SPUtils.getParam(NickNameActivity.this, "token", "").toString();
                    String userId = SPUtils.getParam(NickNameActivity.this, "userId", "").toString();
                    Log.e("token", "V " + APKVersionCodeUtils.getVerName(NickNameActivity.this));
                    // The signature covers only nickName. The sent body then adds sign next to the
                    // name, and the headers match the other signed requests.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("nickName", et_name.getText().toString());

                    String sign = SignUtils.sortLetterAndSign(hashMap).toLowerCase(Locale.ROOT);

                    HashMap hashMap1 = new HashMap();
                    hashMap1.put("nickName", et_name.getText().toString());
                    hashMap1.put("sign", sign);
                    String json = new Gson().toJson(hashMap1);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
                    Log.e("wx-reg-login", json);
                    HttpHeaders heads = new HttpHeaders();
                    heads.put("platform", "android");
                    heads.put("token", token);
                    heads.put("userId", userId);
                    heads.put("version", APKVersionCodeUtils.getVerName(NickNameActivity.this));
                    OkGo.post(Url.QQXUEAPI + "user/set_nickname").tag(this)
                            .headers(heads).requestBody(body).execute(new StringCallback() {
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("nickName", s);
                            NickName nickName = new Gson().fromJson(s, NickName.class);
                            // On 200 the new name is saved locally so the next open prefills it.
                            // The saved text is the one read from the field at submit time.
                            if (nickName.getCode() == 200) {
                                ToastUtils.showToast(NickNameActivity.this, "昵称修改成功");
                                SPUtils.setParam(NickNameActivity.this, "nickName", submittedName);
                                finish();
                            } else if (nickName.getCode() == 405) {
                                ToastUtils.showToast(NickNameActivity.this, "登录凭证失效");
                            } else {
                                // For codes other than 200 and 405, the server's own message is
                                // shown through the single-argument toast.
                                ToastUtils.showToast(nickName.getMessage());
                            }


                        }

                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Network or transport failures end here. Nothing is saved, and the
                            // screen stays open for another try.
                            ToastUtils.showToast(NickNameActivity.this, "昵称修改失败");
                        }
                    });

                } else {
                    ToastUtils.showToast(NickNameActivity.this, "昵称不能为空");
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        // This is posted on every destroy, whether the user pressed back or saved successfully.
        // Because it is sticky, subscribers that register later still receive the latest
        // MineEvent.
        super.onDestroy();
        MineEvent event = new MineEvent();
        EventBus.getDefault().postSticky(event);
    }
}
