/*
 * Runs phone verification-code sign-in for the app: on start it asks the server to text a code to
 * the number passed in the intent, then submits the code once four characters have been entered.
 * If the intent carried a WeChat access token, the code goes to a binding endpoint that links the
 * phone to that WeChat account; otherwise it goes to a plain phone login. Each request signs its
 * body fields, sends them as JSON with the stored token, userId and app version as headers, and
 * parses the reply by its numeric code. A success turns the code button into a submit button whose
 * click saves the returned credentials and opens the next screen.
 */
package com.norbedex.english.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.NickName;
import com.norbedex.english.bean.PhoneBean;
import com.norbedex.english.bean.WeiXinBean;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.MobileVerifyView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.CountDownTimerUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CodeActivity extends BaseActivity {

    private LinearLayout iv_back;
    private TextView tv_code;
    private MobileVerifyView et_code;
    private TextView tv_number;
    /**
     * Phone number taken from the "number" extra in init(); it is both sent in every request body
     * and shown in the prompt.
     */
    String number;
    /**
     * Null until the first successful code send; each resend replaces it with a new timer.
     */
    CountDownTimerUtils mCountDownTimerUtils;
    private TextView tv_tishi;
    /**
     * Replaced by the intent extra in init(), so it may become null; the four-character check
     * tests for both null and empty before choosing the binding path.
     */
    String accessToken = "";
    String openId = "";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_code);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_code = (TextView) findViewById(R.id.tv_code);

        et_code = (MobileVerifyView) findViewById(R.id.et_code);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_number.setText("验证码已发送至 " + number + " 手机号上");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                showCode();
            }
        });
        et_code.setTextWatcher(new MobileVerifyView.MobileTextWatcher() {
            @Override
            public void onTextChanged( String code) {
                // Submission happens only when the length is exactly 4, so typing a fifth
                // character or deleting one sends nothing.
                if (code.length() == 4) {
                    if (accessToken != null && !accessToken.equals("")) {
                        showBing(code,"");
                    } else {
                        showData(code);
                    }

                }
            }
        });
    }

    /**
     * Posts the phone, code and WeChat credentials to the binding endpoint. warnConfirm is "" on
     * the first try and "1" when resent from the migration dialog.
     */
    private void showBing( final String text,String warnConfirm) {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));

        HashMap<String, Object> lhm = new HashMap<String, Object>();
        lhm.put("accessToken", accessToken);
        lhm.put("openId", openId);
        lhm.put("phone", number);
        lhm.put("verifyCode", text);
        lhm.put("warnConfirm", warnConfirm);
        // The signature is computed over a map without the sign key and then added to a second,
        // otherwise identical map. Locale.ROOT keeps the lower-casing the same whatever the device
        // language is.
        String sign = SignUtils.sortLetterAndSign(lhm).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("accessToken", accessToken);
        map.put("openId", openId);
        map.put("phone", number);
        map.put("verifyCode", text);
        map.put("warnConfirm", warnConfirm);
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.post(Url.QQXUEAPI + "register/wx_reg_binding").tag(this).headers(headers).requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess( String s, Call call, Response response) {
                        Log.e("CodeActivityBing", s);

                        WeiXinBean getCodes = new Gson().fromJson(s, WeiXinBean.class);
                        // A 200 reply is handled in one of two ways, chosen by bindingCode.
                        if (getCodes.getCode() == 200) {
                            // The timer is absent if no code send has succeeded yet. onFinish is
                            // called straight after cancel so its end-of-countdown handling runs
                            // now instead of at the end of the 60 seconds.
                            if (mCountDownTimerUtils != null) {
                                mCountDownTimerUtils.cancel();
                                mCountDownTimerUtils.onFinish();
                            }
                            // A bindingCode of -1 means the phone is already registered. The user
                            // must confirm that records will be migrated, and showDailog then
                            // repeats this request with warnConfirm "1".
                            if (getCodes.getData().getBindingCode() == -1) {
                                showDailog(text);

                            } else {
                                tv_code.setText("提交");
                                SPUtils.setParam(CodeActivity.this, "welcomeMessage", getCodes.getData().getWelcomeMessage());
                                // This replaces the resend listener, so after a successful bind
                                // the button no longer requests a new code. The response object is
                                // captured and read only when the button is clicked.
                                tv_code.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View v) {
                                        if (getCodes.getData().getCompleteIdentityInfo()) {
                                            Intent intent1 = new Intent(CodeActivity.this, XuanZeActivity.class);
                                            startActivity(intent1);
                                            MobclickAgent.onEvent(CodeActivity.this, "phone_reg");
                                        } else {
                                            Intent inten = new Intent(CodeActivity.this, CourseActivity.class);
                                            startActivity(inten);
                                        }

                                        // Credentials are written after the next activity has been
                                        // started but before finish(). They are not saved until
                                        // the user presses the button.
                                        SPUtils.setParam(CodeActivity.this, "token", "" + getCodes.getData().getToken());
                                        SPUtils.setParam(CodeActivity.this, "userId", "" + getCodes.getData().getUserId());
                                        finish();
                                    }
                                });
                            }
                            tv_tishi.setVisibility(View.GONE);
                        } else if (getCodes.getCode() == 400) {
                            tv_tishi.setVisibility(View.VISIBLE);
                            tv_tishi.setText(getCodes.getMessage());
                        } else if (getCodes.getCode() == 405) {
                            ToastUtils.showToast(CodeActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError( Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Builds a two-button dialog from a custom layout. Cancel only closes it, which leaves the
     * binding unfinished until a new code is entered.
     */
    private void showDailog( String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.out_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .setView(view)
                .create();
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(Html.fromHtml("手机号已注册，会将你的学习记录迁移到当前账号"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Resends the same code with warnConfirm "1" to accept migrating the existing
                // phone account's records into the current account.
                showBing(text,"1");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Phone-only login: signs gender, phone and code and posts them to the login endpoint. The
     * code field here is named verif_code, not verifyCode as in the binding request.
     */
    private void showData( final String text) {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));

        HashMap<String, Object> lhm = new HashMap<String, Object>();
        // Gender is always sent as "0", and it is part of the signed fields as well as the body.
        lhm.put("gender", "0");
        lhm.put("phone", number);
        lhm.put("verif_code", text);
        String sign = SignUtils.sortLetterAndSign(lhm).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gender", "0");
        map.put("phone", number);
        map.put("verif_code", text);
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.post(Url.QQXUEAPI + "user/login").tag(this).headers(headers).requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess( String s, Call call, Response response) {
                        Log.e("CodeActivityss", s);

                        PhoneBean getCodes = new Gson().fromJson(s, PhoneBean.class);
                        if (getCodes.getCode() == 200) {
                            if (mCountDownTimerUtils != null) {
                                mCountDownTimerUtils.cancel();
                                mCountDownTimerUtils.onFinish();
                            }
                            // These preferences are saved as soon as the reply arrives, while the
                            // token and userId wait for the submit click.
                            SPUtils.setParam(CodeActivity.this, "welcomeMessage", getCodes.getData().getWelcomeMessage());
                            SPUtils.setParam(CodeActivity.this, "chooseBook", getCodes.getData().getChooseBook());
                            SPUtils.setParam(CodeActivity.this, "voiceType", getCodes.getData().getVoiceType());

                            tv_code.setText("提交");
                            tv_code.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick( View v) {
                                    // Routing order: incomplete-profile users with
                                    // completeIdentityInfo true go to XuanZeActivity first.
                                    // Otherwise a chooseBook of "0" opens CourseActivity with the
                                    // raw response JSON as the "user" extra, and any other value
                                    // opens MainActivity.
                                    if (getCodes.getData().getCompleteIdentityInfo()) {
                                        Intent intent1 = new Intent(CodeActivity.this, XuanZeActivity.class);
                                        startActivity(intent1);
                                        NetUtils.setUmeng(CodeActivity.this, "phone_reg");

                                    } else if ("0".equals(getCodes.getData().getChooseBook())) {
                                        Intent inten = new Intent(CodeActivity.this, CourseActivity.class);
                                        inten.putExtra("user", s);
                                        startActivity(inten);
                                    } else {
                                        Intent intent2 = new Intent(CodeActivity.this, MainActivity.class);
                                        startActivity(intent2);
                                        // This uses the SPUtils overload that takes no Context,
                                        // after chooseBook was already stored with a Context when
                                        // the reply arrived.
                                        SPUtils.setParam("chooseBook", getCodes.getData().getChooseBook());
                                    }

                                    SPUtils.setParam(CodeActivity.this, "token", "" + getCodes.getData().getToken());
                                    SPUtils.setParam(CodeActivity.this, "userId", "" + getCodes.getData().getUserId());
                                    // The default nickname is "用户" followed by the number from
                                    // index 7 on. For an 11-digit number such as 13800001234 that
                                    // gives the last four digits, "1234". substring(7) needs at
                                    // least 7 characters.
                                    SPUtils.setParam(CodeActivity.this, "nickName", "用户" + number.substring(7, number.length()));
                                    MobclickAgent.onEvent(CodeActivity.this, "phone_reg");

                                    // Posting sticky lets a subscriber that registers after this
                                    // activity finishes still receive the event.
                                    EventBus.getDefault().postSticky(new GuanEvent());

                                    finish();
                                }
                            });
                            tv_tishi.setVisibility(View.GONE);
                        } else if (getCodes.getCode() == 400) {
                            tv_tishi.setVisibility(View.VISIBLE);
                            tv_tishi.setText(getCodes.getMessage());
                        } else if (getCodes.getCode() == 405) {
                            ToastUtils.showToast(CodeActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError( Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Reads the three intent extras and at once requests a code, so one is sent every time the
     * screen opens.
     */
    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
        number = getIntent().getStringExtra("number");
        accessToken = getIntent().getStringExtra("accessToken");
        openId = getIntent().getStringExtra("openId");
        // The initial send here and the resend click both go through showCode.
        showCode();
    }

    /**
     * Asks the server to text a code to number. Only the phone is signed, and the sign is added to
     * the body next to it.
     */
    private void showCode() {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));

        HashMap<String, Object> lhm = new HashMap<String, Object>();
        lhm.put("phone", number);
        String sign = SignUtils.sortLetterAndSign(lhm).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", number);
        map.put("sign", sign);
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.post(Url.QQXUEAPI + "register/send-phone-code").tag(this).headers(headers).requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess( String s, Call call, Response response) {
                        Log.e("CodeActivity", s);
                        NickName getCodes = new Gson().fromJson(s, NickName.class);
                        if (getCodes.getCode() == 200) {
                            // Runs for 60000 ms, ticking every 1000 ms on tv_code, which gives a
                            // 60-second countdown shown in the code button. Any previous timer is
                            // not cancelled here; only the reference is replaced.
                            mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60000L, 1000L);
                            mCountDownTimerUtils.start();
                        } else {
                            ToastUtils.showToast(CodeActivity.this, getCodes.getMessage());
                        }
                    }

                    @Override
                    public void onError( Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }
}
