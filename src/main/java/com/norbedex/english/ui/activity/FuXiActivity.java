/*
 * Shows how many wrong-answer questions are due for review, then sets up the start button using
 * two network calls. onCreate calls initFuXi, which posts to the pre_review endpoint. On code 200
 * it prints the count and, depending on freeTimes, points the button at VipActivity, at a toast,
 * or calls initData. initData posts to the review endpoint and, when a list comes back, makes the
 * button open ZhiNengFuXiActivity with the raw response JSON and the same freeTimes. The dialog
 * field holds the hint dialog created on code 407 so that onDestroy can dismiss it.
 */
package com.norbedex.english.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.FuXiBean;
import com.norbedex.english.bean.FuXiPerBean;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;

public class FuXiActivity extends BaseActivity {

    private LinearLayout iv_back;
    private TextView tv_start;
    /**
     * Set only when the review endpoint answers 407 and stays null otherwise, which is why
     * onDestroy checks it before dismissing.
     */
    AlertDialog dialog;

    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xi);
        iv_back = findViewById(R.id.iv_back);
        tv_start = findViewById(R.id.tv_start);
        tv_num=findViewById(R.id.tv_num);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initFuXi();

        // Marks the shared static AppConst state as review mode with question category 0, so it
        // stays set for any later screen that reads it.
        AppConst.channel="review";
        AppConst.quesCategory=0;

    }
    /**
     * Fetches the review summary. Both requests in this class sign an empty parameter map and send
     * only the lowercased sign as a JSON body. They pass the stored token and userId as headers,
     * each an empty string when nothing is stored.
     */
    private void initFuXi() {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();

        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        String map = SignUtils.sortLetterAndSign(new HashMap<String, Object>()).toLowerCase(Locale.ROOT);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", map);
        String paramsJsonStr = new Gson().toJson(params);
        RequestBody parameters = RequestBody.create(MediaType.parse("application/json"), paramsJsonStr);
        Log.e("wx-reg-login", paramsJsonStr);

        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        // Tagged with the activity so OkGo can group or cancel requests by it.
        OkGo.<String>post(Url.QQXUEAPI + "wrong_ques/pre_review")
                .tag(this)
                .headers(headers)
                .requestBody(parameters)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        Log.e("FuXiActivity", result);
                        FuXiPerBean fuxi = new Gson().fromJson(result, FuXiPerBean.class);
                        // Any code other than 200 leaves the count text and the button untouched.
                        if (fuxi.getCode()==200){
                            String line= "<font color='#333333'>今日有  </font> <font color='#5DC991'>"+fuxi.getData().getReviewCount()+"</font>" +
                                    "  道题待复习";
                            tv_num.setText(Html.fromHtml(line));
                            // A freeTimes of -1 skips the button label and the zero-count check
                            // and goes straight to loading the list. For example, freeTimes=3 with
                            // reviewCount=5 labels the button with 3 free uses and calls
                            // initData(3). freeTimes=3 with reviewCount=0 only installs a toast.
                            // freeTimes=0 leads to the membership screen.
                            if (fuxi.getData().getFreeTimes()==-1){
                                initData(fuxi.getData().getFreeTimes());
                            }else {
                                if (fuxi.getData().getFreeTimes()>0){
                                    tv_start.setText("免费次数"+fuxi.getData().getFreeTimes()+"次");
                                    // With nothing due, the list request is never made and a click
                                    // just shows a no-questions toast.
                                    if (fuxi.getData().getReviewCount()==0){
                                        tv_start.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ToastUtils.showToast(FuXiActivity.this,"暂时没有需要复习的习题");
                                            }
                                        });
                                    }else {
                                        initData(fuxi.getData().getFreeTimes());
                                    }

                                }else {
                                    // With zero free uses, or any negative value other than -1,
                                    // the button opens the membership screen instead of the
                                    // review.
                                    tv_start.setText("开通权益");
                                    tv_start.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(FuXiActivity.this, VipActivity.class));
                                        }
                                    });


                                }

                            }




                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }
    /**
     * Loads the actual review list. freeTimes is passed through unchanged, so the next screen
     * receives the value that pre_review returned.
     */
    private void initData(int freeTimes) {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();

        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        String map = SignUtils.sortLetterAndSign(new HashMap<String, Object>()).toLowerCase(Locale.ROOT);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", map);
        String paramsJsonStr = new Gson().toJson(params);
        RequestBody parameters = RequestBody.create(MediaType.parse("application/json"), paramsJsonStr);
        Log.e("wx-reg-login", paramsJsonStr);

        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.<String>post(Url.QQXUEAPI + "wrong_ques/review")
                .tag(this)
                .headers(headers)
                .requestBody(parameters)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        Log.e("FuXiActivity", result);
                        FuXiBean fuXiBean = new Gson().fromJson(result, FuXiBean.class);
                        if (fuXiBean.getCode()==200){
                            // If the list is null no click listener is installed here, and on the
                            // -1 path and the reviewCount>0 path the button then has none.
                            if (fuXiBean.getData().getList()!=null){
                                 tv_start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                            public void onClick(View view) {
                                                // The size is read at click time, but from the bean
                                                // parsed for this one response.
                                                if (fuXiBean.getData().getList().size() == 0) {
                                                    ToastUtils.showToast(FuXiActivity.this, "暂时没有需要复习的习题");
                                                } else {
                                                  Intent intent = new Intent(FuXiActivity.this, ZhiNengFuXiActivity.class);
                                                  // Passes the whole response string rather than the
                                                  // parsed bean, so the receiving activity must parse
                                                  // it again.
                                                  intent.putExtra("fu_xi", result);
                                                  intent.putExtra("freeTimes", freeTimes);
                                                  startActivity(intent);
                                                  // Finishing removes this screen, so going back from
                                                  // the review does not return here.
                                                  finish();
                                                }
                                            }
                                        });
                            }

                        }
                        // These checks are separate from the 200 branch, and a response matches at
                        // most one of the three codes.
                        if (fuXiBean.getCode()==407){
                            dialog= DialogUtils.showHintDialog(FuXiActivity.this,"","","智能复习");
                        }
                        if (fuXiBean.getCode()==405){
                            ToastUtils.showToast(FuXiActivity.this, "登录凭证失效");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });

    }
    @Override
    protected void init() {


        StatusBarUtil.darkMode(this, true);
    }

    @Override
    protected void onDestroy() {
        // dialog is non-null only after a 407 response, and dismissing a showing dialog here keeps
        // it from outliving the activity's window.
        if (ObjectUtils.isNotEmpty(dialog)){
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
