/*
 * Runs an invite screen: a bottom share sheet offers QQ, Qzone, WeChat friend and WeChat Moments,
 * and once any share icon has been tapped, the next resume swaps the first panel for an email
 * form. onCreate builds the popup once through showPopwindow. The invite row then shows the popup
 * and dims the window with backgroundAlpha, and any dismissal restores full opacity. The isShow
 * flag links the two stages: each share click sets it, and onResume then calls showData, which
 * closes the popup and wires the email submit. An address accepted by isEmail is sent by emailData
 * as a signed JSON POST, and a 200 reply switches the form to a confirmation that shows the
 * address.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.BodyBean;
import com.norbedex.english.event.ShareEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.WeChatShareUtil;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds two view stages: rl_1 with the invite row, then rl_2 with sub-panels rl_2_1 (email entry)
 * and rl_2_2 (confirmation).
 */
public class InviteActivity extends BaseActivity {
    private LinearLayout iv_back;
    private LinearLayout rl_invite;

    private Context mContext;
    View contentView;
    private LinearLayout rl_ll;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private EditText et_email;
    private TextView tv_email;
    private RelativeLayout rl_2_1;
    private RelativeLayout rl_2_2;
    private TextView tv_email_show;

    //qq分享
    private Tencent mTencent;
    private ShareUiListener mIUiListener;
    /**
     * Starts false, so the first resume leaves the email form hidden. Every share-icon click sets
     * it and nothing here resets it, so every later resume runs showData again.
     */
    private boolean isShow = false;
    /**
     * Created in showPopwindow. The click and dismiss listeners in onCreate dereference it, so
     * showPopwindow has to run before they are attached.
     */
    PopupWindow popupWindow;

    WeChatShareUtil weChatShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_invite);
        StatusBarUtil.darkMode(this, true);
        iv_back = findViewById(R.id.iv_back);
        rl_invite = findViewById(R.id.rl_invite);
        rl_ll = findViewById(R.id.rl_ll);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        et_email = findViewById(R.id.et_email);
        tv_email = findViewById(R.id.tv_email);
        rl_2_1 = findViewById(R.id.rl_2_1);
        rl_2_2 = findViewById(R.id.rl_2_2);
        tv_email_show = findViewById(R.id.tv_email_show);
        rl_1.setVisibility(View.VISIBLE);
        // Paired with the unregister in onDestroy. EventBus accepts the registration because
        // onMessageEvent is annotated with @Subscribe.
        EventBus.getDefault().register(this);
        // Must come before the popupWindow.setOnDismissListener call below, which would otherwise
        // hit a null field.
        showPopwindow();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        Tencent.setIsPermissionGranted(true);
        mIUiListener = new ShareUiListener();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                // Dims the whole activity window to half opacity while the sheet is up. The
                // dismiss listener and the cancel button both set it back to 1.
                backgroundAlpha(0.5f);

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        weChatShareUtil = WeChatShareUtil.getInstance(this);
    }

    @Override
    protected void init() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is true only after a share icon was tapped, so coming back from QQ or WeChat, or
        // any later resume, moves the screen to the email step.
        if (isShow) {
            showData();
        }


    }

    /**
     * Closes the sheet, hides rl_1 and shows rl_2, then hooks the submit text. The text watcher
     * does nothing, so the input is checked only when submit is tapped.
     */
    private void showData() {
        popupWindow.dismiss();
        rl_1.setVisibility(View.GONE);
        rl_2.setVisibility(View.VISIBLE);
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only text that isEmail accepts reaches emailData. Anything else, including an
                // empty field, just shows a toast and sends nothing.
                if (isEmail(et_email.getText().toString())) {
                    emailData(et_email.getText().toString());
                } else {
                    ToastUtils.showToast(InviteActivity.this, "请输入正确邮箱");
                }
            }
        });
    }


    /**
     * Inflates the share sheet, attaches one click handler per target, and wraps it all in the
     * PopupWindow. Each handler sets isShow, which is what makes onResume advance to the email
     * form.
     */
    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.share_layout, null, false);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        ImageView iv_wx = contentView.findViewById(R.id.iv_wx);
        ImageView iv_py = contentView.findViewById(R.id.iv_py);
        ImageView iv_kong_jian = contentView.findViewById(R.id.iv_kong_jian);
        ImageView iv_qq = contentView.findViewById(R.id.iv_qq);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //标题
                String title = "亲测🐂🐂plus的新概念学习APP";
                //链接
                String targetUrl = "https://app.example/front.html#/share";
                //描述
                String summary = "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。";
                //图片链接值
                String imageUrl = "https://image.app.example/pic/logo.png";
                //应用名
                String appName = "新概念AI版";

                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", targetUrl);
                params.putString("imageUrl", imageUrl);
                params.putString("appName", appName);
                // The result comes back through onActivityResult, which forwards it to
                // mIUiListener.
                mTencent.shareToQQ(InviteActivity.this, params, mIUiListener);
                isShow = true;
            }
        });
        iv_kong_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //标题
                String title = "亲测🐂🐂plus的新概念学习APP";
                //链接
                String targetUrl = "https://app.example/front.html#/share";
                //描述
                String summary = "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。";
                //图片链接值
                String imageUrl = "https://image.app.example/pic/logo.png";
                //应用名
                String appName = "新概念AI版";

                Bundle params = new Bundle();
                params.putInt("req_type", 0);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", targetUrl);
                params.putString("imageUrl", imageUrl);
                params.putString("appName", appName);
                // The Qzone request puts a list under the same imageUrl key. Bundle keeps one
                // value per key, so this list replaces the single string stored above.
                ArrayList<String> shareImageUrls = new ArrayList<>();
                shareImageUrls.add(imageUrl);
                //传入图片url的ArrayList
                params.putStringArrayList("imageUrl", shareImageUrls);
                mTencent.shareToQzone(InviteActivity.this, params, mIUiListener);
                isShow = true;
            }
        });
        iv_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only when the check passes is the logo decoded as a thumbnail, the link shared,
                // and a share_to analytics event sent. The event carries the source screen, the
                // target and the stored userId, which defaults to an empty string.
                if (weChatShareUtil.isSupportWX()) { //isSupportWX() 为 true 说明微信版本支持可以继续
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo); //缩略图bitmap
                    weChatShareUtil.shareUrl("https://app.example/front.html#/share", "亲测🐂🐂plus的新概念学习APP", thumb,
                            "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。",
                            1); //朋友圈
                    //友盟点击朋友圈分享数据上传
                    Map<String, String> map = new HashMap();
                    map.put("shareFrom", "邀请有礼");
                    map.put("shareTo", "朋友圈");
                    map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                    MobclickAgent.onEvent(mContext, "share_to", map);
                } else { //不支持时提示用户
                    ToastUtils.showToast(InviteActivity.this, "当前微信版本不支持分享到朋友圈");
                }
                // This is set even when WeChat is unsupported and only the toast was shown, so the
                // next resume still switches to the email form.
                isShow = true;

            }
        });
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weChatShareUtil.isSupportWX()) { //isSupportWX() 为 true 说明微信版本支持可以继续
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo); //缩略图bitmap
                    weChatShareUtil.shareUrl("https://app.example/front.html#/share", "亲测🐂🐂plus的新概念学习APP", thumb,
                            "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。", 0); //微信好友
                    //友盟点击微信好友分享数据上传
                    Map<String, String> map = new HashMap();
                    map.put("shareFrom", "邀请有礼");
                    map.put("shareTo", "微信好友");
                    map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                    MobclickAgent.onEvent(mContext, "share_to", map);
                } else { //不支持时提示用户
                    ToastUtils.showToast(InviteActivity.this, "当前微信版本不支持分享到微信");
                }
                isShow = true;
            }
        });
        // Full width, with the height taken from DisplayUtil.dip2px2 applied to 267.5f.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px2(this, 267.5f));
        // Because it is focusable and has a background drawable, the popup can close on an outside
        // touch or back press. Either one fires the dismiss listener that restores the window
        // alpha.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
    }

    /**
     * Writes the alpha into the activity window's attributes, so it affects the whole screen
     * behind the popup and not just one view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first routed to mIUiListener. For request code 10100 combined with one
        // of the three listed result codes, the data is also passed to handleResultData with the
        // same listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only onComplete does anything, and it just logs. Errors, cancels and warnings are ignored,
     * and none of them affects isShow.
     */
    private class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e("ShareEvent", "ShareEvent");
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {
        }
    }

    /**
     * Reads token and userId from preferences, with "" as the default for each. It signs the email
     * and POSTs a JSON body with email and sign to sys/record-share-email, sending platform,
     * token, userId and app version as headers.
     */
    private void emailData(String email) {
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(mContext));
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);

        // The signature covers only the email field. Lowercasing with Locale.ROOT keeps the hex
        // the same on every device locale; under a Turkish locale, for example, "I" would
        // otherwise become a dotless i.
        String sign = SignUtils.sortLetterAndSign(hashMap).toLowerCase(Locale.ROOT);

        HashMap hashMap1 = new HashMap();
        hashMap1.put("email", email);

        hashMap1.put("sign", sign);
        String json = new Gson().toJson(hashMap1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpHeaders heads = new HttpHeaders();
        heads.put("platform", "android");
        heads.put("token", token);
        heads.put("userId", userId);
        heads.put("version", APKVersionCodeUtils.getVerName(mContext));
        OkGo.post(Url.QQXUEAPI + "sys/record-share-email").tag(this)
                .headers(heads).requestBody(body).execute(new StringCallback() {
            public void onSuccess(String s, Call call, Response response) {
                Log.e("EmailName", s);
                BodyBean bodyBean = (new Gson()).fromJson(s, BodyBean.class);
                // On 200, the entry sub-panel is replaced by the confirmation, which shows the
                // field's current text rather than the email argument. Any code other than 200 or
                // 405 gives no feedback.
                if (bodyBean.getCode() == 200) {
                    rl_2_1.setVisibility(View.GONE);
                    rl_2_2.setVisibility(View.VISIBLE);
                    tv_email_show.setText(et_email.getText().toString());
                }
                if (bodyBean.getCode() == 405) {
                    ToastUtils.showToast(mContext, "登录凭证失效");
                }

            }

            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request only shows a toast, and the email form stays as it was, ready
                // for another try.
                ToastUtils.showToast(mContext, "提交失败，请检查网络后重试");
            }
        });
    }

    public static boolean isEmail(String email) {
        boolean flag = true;
        if (email == null || "".equals(email)) {
            flag = false;
        } else {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
            Matcher m = p.matcher(email);
            flag = m.matches();
        }
        return flag;
    }

}
