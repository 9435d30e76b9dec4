/*
 * Gates a test behind VIP access and offers two routes, chosen by the "try" and "start" intent
 * extras read in init(). When "try" is "noTry", tv_open leads to the VIP purchase screen.
 * Otherwise tv_open becomes a free-trial button that forwards the course extras to TestActivity
 * and closes. tv_vip sends a signed POST to query share-VIP availability, and then opens the
 * invitation screen or shows a toast, depending on the response code and the remaining uses.
 */
package com.norbedex.english.ui.activity.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.YaoQingBean;
import com.norbedex.english.ui.activity.mine.YaoQingActivity;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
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

public class TestVipActivity extends BaseActivity {

    private LinearLayout iv_back;
    private TextView tv_open, tv_vip;
    String courseId,courseIndex, position,title;
    /**
     * The "start" extra, defaulting to 0; a value of 0 hides tv_vip on the trial route, and the
     * value is forwarded to TestActivity.
     */
    int start;
    /**
     * Holds the "try" extra after init(); only the exact value "noTry" selects the purchase route.
     */
    String noTry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_vip);
        iv_back = findViewById(R.id.iv_back);
        tv_open = findViewById(R.id.tv_open);
        tv_vip = findViewById(R.id.tv_vip);
        tv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Token and userId are read from SPUtils on every click, so the request uses
                // whatever credentials are stored at that moment.
                String token = SPUtils.getParam(TestVipActivity.this, "token", "").toString();
                String userId = SPUtils.getParam(TestVipActivity.this, "userId", "").toString();
                Log.e("token", "V " + APKVersionCodeUtils.getVerName(TestVipActivity.this));
                // The sign is computed over an empty parameter map and lowercased, so the JSON
                // body holds only {"sign": ...}; the identity values go in the headers.
                String query = SignUtils.sortLetterAndSign(new HashMap<>()).toLowerCase(Locale.ROOT);
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("sign", query);
                String data = new Gson().toJson(dataMap);
                MediaType type = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(type, data);
                Log.e("wx-reg-login", data);
                HttpHeaders headers = new HttpHeaders();
                headers.put("platform", "android");
                headers.put("token", token);
                headers.put("userId", userId);
                headers.put("version", APKVersionCodeUtils.getVerName(TestVipActivity.this));
                // Inside the anonymous listener, this refers to the OnClickListener, so the
                // request is tagged with that object rather than the activity.
                OkGo.post(Url.QQXUEAPI + "user/query_share_vip")
                        .tag(this)
                        .headers(headers)
                        .requestBody(body)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e("DialogUtils", s);
                                YaoQingBean bean = new Gson().fromJson(s, YaoQingBean.class);
                                // Only codes 200 and 405 are acted on. With code 200, a
                                // usableTimes above zero opens YaoQingActivity, and zero or below
                                // shows a toast saying three invitations have already been used.
                                if (bean.getCode() == 200) {
                                    if (bean.getData().getUsableTimes() > 0) {
                                        startActivity(new Intent(TestVipActivity.this, YaoQingActivity.class));
                                    } else {
                                        ToastUtils.showToast(TestVipActivity.this, "已经邀请3次了 不要贪心哦~");
                                    }
                                }
                                if (bean.getCode() == 405) {
                                    // Code 405 is reported as an expired login credential, and
                                    // tv_vip's text colour changes.
                                    ToastUtils.showToast(TestVipActivity.this, "登录凭证失效");
                                    tv_vip.setTextColor(Color.parseColor("#ff7d581e"));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Errors go only to the default StringCallback handling; nothing
                                // is shown to the user.
                                super.onError(call, response, e);
                            }
                        });
            }
        });
        iv_back.setOnClickListener(view -> finish());
        if (noTry.equals("noTry")) {
            // Purchase route: tv_vip stays visible, and tv_open opens VipActivity with a fixed
            // sourceVip label naming this entry point.
            tv_vip.setVisibility(View.VISIBLE);
            tv_open.setOnClickListener(view -> {
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("sourceVip", "真题演练");
                startActivity(intent);
            });
        } else {
            // Trial route: tv_open is relabelled as a free trial, and tv_vip is shown only when
            // start is nonzero.
            tv_open.setText("免费试用");
            if (start == 0) {
                tv_vip.setVisibility(View.GONE);
            } else {
                tv_vip.setVisibility(View.VISIBLE);
            }
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The course extras are passed through to TestActivity unchanged, and finish()
                    // removes this gate screen from the back stack.
                    Intent intent = new Intent(TestVipActivity.this, TestActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseIndex", courseIndex);
                    intent.putExtra("start", start);
                    intent.putExtra("position", position);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void init() {
        // Every input comes from the intent here; onCreate's branches depend only on noTry and
        // start, and the other values are just forwarded.
        courseId = getIntent().getStringExtra("courseId");
        courseIndex = getIntent().getStringExtra("courseIndex");
        start = getIntent().getIntExtra("start", 0);
        position = getIntent().getStringExtra("position");
        noTry = getIntent().getStringExtra("try");
        title = getIntent().getStringExtra("title");
    }
}
