/*
 * Shows an invite page: three remote images in a vertical list and a pulsing invite button that
 * opens a bottom share sheet with WeChat friends, WeChat Moments, QQ and Qzone targets. Picking a
 * target sets isShow. When the activity next resumes, usually on return from the share app,
 * onResume sees the flag and posts to user/gain_share_vip. A 200 reply shows a reward dialog,
 * clears the flag and posts a sticky RefreshEvent. QQ share results come back through
 * onActivityResult into ShareUiListener.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.YaoQingVipBean;
import com.norbedex.english.event.RefreshEvent;
import com.norbedex.english.event.ShareEvent;
import com.norbedex.english.ui.adapter.LessonDetailAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YaoQingActivity extends BaseActivity {
    private RecyclerView rl_list;
    private LinearLayout iv_back;
    private Tencent mTencent;
    private ShareUiListener mIUiListener;
    /**
     * Set to true by the share targets and read in onResume; only a 200 reply resets it, so after
     * a 405, another code or a network error, every later resume sends the request again.
     */
    private boolean isShow;
    private TextView tv_yaoqing;
    /**
     * Cancelled in onDestroy so the looping button animation stops with the activity.
     */
    Animation mAnimation = null;
    WeChatShareUtil weChatShareUtil;
    PopupWindow popupWindow;
    /**
     * Holds the reward dialog from the last 200 reply; onDestroy dismisses it if it is still
     * showing.
     */
    AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_qing);
        // Unregistered in onDestroy; the empty onMessageEvent gives this class the subscriber
        // method that EventBus requires for register to succeed.
        EventBus.getDefault().register(this);
        NetUtils.setUmeng(this,"inviteAndGetVip");
        iv_back = findViewById(R.id.iv_back);
        rl_list = findViewById(R.id.rl_list);
        tv_yaoqing = findViewById(R.id.tv_yaoqing);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.balloonscaless);
        tv_yaoqing.setAnimation(mAnimation);
        mAnimation.start();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The three URLs are handed to LessonDetailAdapter and shown top to bottom in the
        // RecyclerView.
        List<String> list = new ArrayList<>();
        list.add("https://image.share-demo.example/public/recommend/yaoqing1.png");
        list.add("https://image.share-demo.example/public/recommend/yaoqing2.png");
        list.add("https://image.share-demo.example/public/recommend/yaoqing3.png");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rl_list.setLayoutManager(linearLayoutManager);

        LessonDetailAdapter lessonDetailAdapter = new LessonDetailAdapter(this, list);
        rl_list.setAdapter(lessonDetailAdapter);
        // 初始化分享弹窗
        showPopwindow();
        // The popup is already built at this point, but its share listeners read mTencent and
        // mIUiListener only when clicked, so setting them here is early enough.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Tencent.setIsPermissionGranted(true);
        mIUiListener = new ShareUiListener();

        // A view keeps only one click listener, so this replaces the identical one set above; both
        // just finish the activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dims the window to half opacity while the sheet is shown; contentView is the sheet
        // inflated in showPopwindow, and the dismiss listener below restores full opacity however
        // the popup closes.
        tv_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //设置layout在PopupWindow中显示的位置
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.5f);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Obtained last in onCreate; only the WeChat share clicks use it, and those cannot happen
        // before onCreate returns.
        weChatShareUtil = weChatShareUtil.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the QQ SDK with the shared listener; for request code 10100
        // with one of the three listed result codes, the data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAnimation != null) {
            mAnimation.cancel();

        }
        // For an object that is not a string, array, collection or map, ObjectUtils.isNotEmpty is
        // just a non-null check, so this skips the case where no reward reply ever arrived.
        if (ObjectUtils.isNotEmpty(dialog)){
            if (dialog.isShowing()) {  // 等于true 说明dialog处于弹出状态
                dialog.dismiss(); // 销毁dialog
            }
        }

    }

    /**
     * Requests the share reward: the signature is computed over an empty parameter map, and the
     * stored token and userId go in headers rather than in the body.
     */
    private void showData() {

        Object userid = SPUtils.getParam(this, "token", "");
        Object userId = SPUtils.getParam(this, "userId", "");
        Log.e("token", "V "+APKVersionCodeUtils.getVerName(this));
        // Locale.ROOT keeps the lowercase signature the same on every device language, for example
        // avoiding the dotless i of a Turkish locale.
        String sign = SignUtils.sortLetterAndSign(new HashMap<>()).toLowerCase(Locale.ROOT);
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("sign", sign);
        // The body is a single field, e.g. {"sign":"<lowercased signature>"}.
        String s = new Gson().toJson(map1);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        Log.e("wx-reg-login", s);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        // Despite its name, userid holds the stored token.
        headers.put("token", userid.toString());
        headers.put("userId", userId.toString());
        headers.put("version", APKVersionCodeUtils.getVerName(this));

        // Tagging with this activity groups the request under it in OkGo.
        OkGo.<String>post(Url.QQXUEAPI+"user/gain_share_vip")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("DialogUtils", s);
                        Gson gson = new Gson();
                        YaoQingVipBean yaoQingVipBean = gson.fromJson(s, YaoQingVipBean.class);
                        // Only codes 200 and 405 are handled; for any other code nothing is shown
                        // and isShow stays true.
                        if (yaoQingVipBean.getCode() == 200) {
                            dialog=DialogUtils.showHintDialogVip(YaoQingActivity.this, yaoQingVipBean.getData().getMsg());
                            isShow = false;
                            // Posted sticky so a subscriber that registers after this moment still
                            // receives the latest RefreshEvent.
                            EventBus.getDefault().postSticky(new RefreshEvent());

                        }else if (yaoQingVipBean.getCode() == 405) {
                            ToastUtils.showToast(YaoQingActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume after onCreate, so the request fires only after a share target
        // has been picked.
        if (isShow) {
            showData();
        }
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
    }

    /**
     * Only failures are reported, with a toast; completion and cancel do nothing, because the
     * reward request is driven by isShow in onResume, not by QQ's result.
     */
    private class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showToast(YaoQingActivity.this, "分享失败");

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Assigned in showPopwindow and used by the invite button as the view passed to
     * showAtLocation.
     */
    View contentView;

    /**
     * Inflates the share sheet and wires its four targets; each one dismisses the popup, and the
     * dismiss listener then restores window opacity. The PopupWindow is created at the end, which
     * works because the listeners read popupWindow only when clicked.
     */
    private void showPopwindow() {
        // 利用layoutInflater获得View
        contentView = LayoutInflater.from(this).inflate(R.layout.share_layout, null, false);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        ImageView iv_wx = contentView.findViewById(R.id.iv_wx);
        ImageView iv_py = contentView.findViewById(R.id.iv_py);
        ImageView iv_kong_jian = contentView.findViewById(R.id.iv_kong_jian);
        ImageView iv_qq = contentView.findViewById(R.id.iv_qq);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", "亲测🐂🐂plus的新概念学习APP");
                params.putString("summary", "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。");
                params.putString("targetUrl", "https://share-demo.example/front.html#/share");
                params.putString("imageUrl", "https://image.share-demo.example/pic/logo.png");
                params.putString("appName", "新概念AI版");
                // The QQ share starts a QQ activity whose result comes back through
                // onActivityResult to mIUiListener.
                mTencent.shareToQQ(YaoQingActivity.this, params, mIUiListener);
                isShow = true;
                popupWindow.dismiss();

            }
        });
        iv_kong_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle params = new Bundle();
                //分享类型
                params.putInt("req_type", 0);
                //标题，必填
                params.putString("title", "亲测🐂🐂plus的新概念学习APP");
                //摘要
                params.putString("summary", "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。");
                params.putString("targetUrl", "https://share-demo.example/front.html#/share");
                params.putString("appName", "新概念AI版");
                params.putString("imageUrl", "https://image.share-demo.example/pic/logo.png");
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add("https://image.share-demo.example/pic/logo.png");
                // This uses the same key as the string put above, and a Bundle keeps one value per
                // key, so Qzone receives only this one-item list.
                params.putStringArrayList("imageUrl", imageUrls);
                mTencent.shareToQzone(YaoQingActivity.this, params, mIUiListener);
                isShow = true;
                popupWindow.dismiss();

            }
        });
        iv_py.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat does not support the share, only a toast is shown and isShow stays
                // unchanged, so no reward request follows.
                if (weChatShareUtil.isSupportWX()){
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                // The final argument 1 selects Moments here, matching the analytics label 朋友圈; the
                // friends target passes 0.
                weChatShareUtil.shareUrl("https://share-demo.example/front.html#/share", "亲测🐂🐂plus的新概念学习APP", thumb,
                        "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。", 1);
                Map<String, String> params1 = new HashMap<>();
                params1.put("shareFrom","邀请有礼");
                params1.put("shareTo","朋友圈");
                params1.put("userId", SPUtils.getParam(YaoQingActivity.this, "userId", "").toString());
                // Records a share_to analytics event with the source page, target and stored
                // userId.
                MobclickAgent.onEvent(YaoQingActivity.this, "share_to", params1);
                isShow = true;
                }else {
                    ToastUtils.showToast(YaoQingActivity.this,"当前微信版本不支持分享到朋友圈");
                }
                popupWindow.dismiss();

            }
        });
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weChatShareUtil.isSupportWX()) {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                weChatShareUtil.shareUrl("https://share-demo.example/front.html#/share", "亲测🐂🐂plus的新概念学习APP", thumb,
                        "插画漂亮、课文讲解齐全，更有真人纠音帮练地道发音。", 0);
                Map<String, String> params2 = new HashMap<>();
                params2.put("shareFrom","邀请有礼");
                params2.put("shareTo","微信好友");
                params2.put("userId", SPUtils.getParam(YaoQingActivity.this, "userId", "").toString());
                MobclickAgent.onEvent(YaoQingActivity.this,"share_to",params2);
                }else {
                    ToastUtils.showToast(YaoQingActivity.this,"当前微信版本不支持分享到微信");
                }
                // Unlike the Moments target, this sets the flag even when WeChat is unsupported,
                // so the next resume requests the reward anyway.
                isShow = true;
                popupWindow.dismiss();

            }
        });
        //获得PopupWindow 实例
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px2(this, 267.5f));
        // Focus lets the popup take the back key, and the non-null background lets a touch outside
        // the sheet dismiss it on older platforms; either way the dismiss listener brings opacity
        // back to 1.0.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

    }


    /**
     * Sets the alpha of the whole activity window, in the range 0 to 1: 0.5 dims the page behind
     * the share sheet and 1.0 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * It has no body, but it must stay, because register(this) in onCreate needs at least one
     * subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {


    }

}
