/*
 * Hosts a web page in an X5 WebView and exposes a JavaScript bridge named android so the page can
 * trigger native actions. These include WeChat launch and payment, a login redirect, share popups,
 * a customer-service QR dialog and a user-info callback. init configures the WebView, installs
 * progress and back-key handling, appends the status bar height to the tool_url extra and loads
 * it. It also caches the stored user JSON and QR image URL later read by getUserInfo and
 * showDialog. Saving the QR image needs storage permission, requested through EasyPermissions, and
 * the result ends in onPermissionsGranted using the iv_wx and dialog fields that showDialog set.
 */
package com.norbedex.english.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.bean.ParamsBean;
import com.norbedex.english.bean.ShareBean;
import com.norbedex.english.bean.StudyWeekShareBean;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.bean.UserInfoH5ResBean;
import com.norbedex.english.databinding.ActivityH5Binding;
import com.norbedex.english.event.ShutEvent;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.view.SharePopupWindow;
import com.norbedex.english.ui.view.StudyWeekSharePopupWindow;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.AndroidBug5497Workaround;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SavePhoto;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.wxapi.WXHelper;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class H5Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Set by initView from the base class; init and the bridge methods use it to reach the
     * WebView, loading view and progress bar.
     */
    ActivityH5Binding binding;
    /**
     * Request code for the storage permission. EasyPermissions hands it back to
     * onPermissionsGranted, which does not check it.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 124;
    /**
     * iv_wx and dialog are created by showDialog and read again by onPermissionsGranted, so they
     * always refer to the most recently built QR dialog.
     */
    ImageView iv_wx;
    AlertDialog dialog;
    String picWx;
    /**
     * Raw user JSON read once in init; getUserInfo parses it again on every call.
     */
    String user;
    @Override
    protected void initView(ViewDataBinding binding) {
        this.binding = (ActivityH5Binding) binding;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_h5;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void init() {

        AndroidBug5497Workaround.assistActivity(this);

        String tool_url = getIntent().getStringExtra("tool_url");

        user = (String) SPUtils.getParam("userbean", "");

        WebSettings webSettings = binding.webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true );
        webSettings.setDomStorageEnabled(true);
        binding.webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Every @JavascriptInterface method of JsInterface becomes callable from page script as
        // android.methodName.
        binding.webView.addJavascriptInterface(new JsInterface(), "android");

        binding.llLoading.showLoading();
        binding.progressBar.setVisibility(View.VISIBLE);

        binding.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                binding.progressBar.setProgress(newProgress);

                // The loading overlay and progress bar stay visible until the page reports 100
                // percent.
                if(newProgress == 100){
                    binding.llLoading.removeStateView();
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });


        // Handles back presses while the WebView has focus, and onKeyDown covers the same key when
        // the event reaches the activity. Returning false when there is no history lets the
        // activity handle back and close.
        binding.webView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下事件
                if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();//返回上一页
                        return true;
                    }
                }
            }
            return false;
        });

        // studyReport URLs are joined with & and all others with ?, so the height becomes an extra
        // or the first query parameter. For example, a page path p with height 66 loads
        // p?statusBarHeight=66.
        if (tool_url.contains("studyReport")){
            binding.webView.loadUrl(tool_url+"&statusBarHeight="+DisplayUtil.getStatusBarHeight());

        }else {
            binding.webView.loadUrl(tool_url+"?statusBarHeight="+DisplayUtil.getStatusBarHeight());

        }

        // Cached here because showDialog loads the QR image from this value.
        picWx = (String) SPUtils.getParam("customerQR", "");

        Log.e("url",">>>"+tool_url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

    }

    /**
     * Bridge methods are invoked on a WebView background thread, not the UI thread, so most of
     * them wrap their work in runOnUiThread before touching views or starting activities.
     */
    public class JsInterface{

        @JavascriptInterface
        public void startWechat(String json){

            Log.e("startWechat",">>>"+json);

            WXHelper.INSTANCE.openWechat(H5Activity.this,false);

        }

        /**
         * Acts only when Utils.isWx reports true, and returns without paying when the payload
         * parses to nothing.
         */
        @JavascriptInterface
        public void payClick(String json){

            runOnUiThread(() -> {

                if (Utils.isWx(getApplicationContext())){

                    UserInfoH5ResBean resBean = new Gson().fromJson(json,UserInfoH5ResBean.class);

                    if (ObjectUtils.isEmpty(resBean)){
                        return;
                    }
                    startWechatPay(resBean.getParams());
                }
            });
        }

        /**
         * A non-empty payload toasts its message, opens the login screen and posts a sticky
         * ShutEvent, which subscribers that register later still receive. It then closes this
         * page.
         */
        @JavascriptInterface
        public void toLogin(String json){

            runOnUiThread(() -> {

                if (ObjectUtils.isNotEmpty(json)){
                    UserBean userBean = new Gson().fromJson(json,UserBean.class);
                    ToastUtils.showToast(userBean.getMessage());
                    startActivity(new Intent(H5Activity.this,LoginActivity.class));
                    EventBus.getDefault().postSticky(new ShutEvent());
                    finish();
                }

            });
        }


        @JavascriptInterface
        public void backClick(Object json){

            finish();
        }

        @JavascriptInterface
        public void supportClick(String json){

            runOnUiThread(() -> {
                startActivity(new Intent(H5Activity.this,WebActivity.class));
            });
        }


        /**
         * The popup gets the original tool_url, not the height-extended URL that was loaded. Parse
         * and popup errors are caught and dropped.
         */
        @JavascriptInterface
        public void studyReportShareTo(String json){

            runOnUiThread(() -> {

                Log.e("studyReportShareTo",">>>"+json);
                try {
                    ShareBean bean = new Gson().fromJson(json, ShareBean.class);
                    if (bean == null) return;

                    new SharePopupWindow().show(getIntent().getStringExtra("tool_url"),bean,H5Activity.this);
                }catch (Exception e){

                }
            });
        }

        @JavascriptInterface
        public void weeklyReportShareTo(String json){

            runOnUiThread(() -> {
            try {
                Log.e("weeklyReportShareTo",">>>"+json);
                StudyWeekShareBean bean = new Gson().fromJson(json, StudyWeekShareBean.class);
                // The shared link is rebuilt from tool_url with ? plus userSign, the stored userId
                // and week. For example, userSign s, userId 7 and week 3 give
                // tool_url?userSign=s&userId=7&week=3.
                new StudyWeekSharePopupWindow().show(getIntent().getStringExtra("tool_url")+
                                "?userSign="+bean.getUserSign()+"&userId="+SPUtils.getParam("userId", "")+"&week="+bean.getWeek(),
                        bean,H5Activity.this);
            }catch (Exception e){

            }
            });
        }



        @JavascriptInterface
        public void contactUsClick(Object json){

            runOnUiThread(() -> {
                showDialog();
            });
        }

        /**
         * Answers the page by calling its setUserInfo function with the stored user data, enriched
         * with device brand and model, platform, the id from getUdid and the app version. Nothing
         * is sent when the stored JSON yields no data object.
         */
        @JavascriptInterface
        public void getUserInfo(Object json){

            runOnUiThread(() -> {

                UserBean userBean = new Gson().fromJson(user,UserBean.class);

                if (ObjectUtils.isNotEmpty(userBean)){
                    if (ObjectUtils.isNotEmpty(userBean.getData())){
                        userBean.getData().setDeviceName(SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
                        userBean.getData().setPlatform("android");
                        userBean.getData().setUuid(getUdid());
                        userBean.getData().setVersion(APKVersionCodeUtils.getVerName(H5Activity.this));

                        String userNames = new Gson().toJson(userBean.getData());
                        Log.e("userNames",userNames);
                        // The JSON is inserted as a literal object argument, not as a quoted
                        // string.
                        binding.webView.loadUrl("javascript:setUserInfo(" + userNames + ")");
                    }
                }
            });
        }
    }

    /**
     * Builds a WeChat PayReq from the server-supplied partner id, prepay id, package, nonce,
     * timestamp and sign, then sends it through the registered API. The same app id is used for
     * registration and on the request.
     */
    private void startWechatPay(ParamsBean payInfoBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payInfoBean.getPartnerId();
        req.prepayId= payInfoBean.getPrepayId();
        req.packageValue = payInfoBean.getPackageX();
        req.nonceStr = payInfoBean.getNonceStr();
        req.timeStamp = payInfoBean.getTimeStamp();
        req.sign = payInfoBean.getSign();
        api.sendReq(req);
    }


    /**
     * Derives a stable per-device id. The ANDROID_ID bytes (default charset) go through
     * UUID.nameUUIDFromBytes, an MD5-based type 3 UUID. Removing the four dashes and prefixing 2
     * yields 33 characters: 2 followed by 32 hex digits.
     */
    public String getUdid() {
        UUID uuid = UUID.nameUUIDFromBytes(getAndroidID().getBytes());
        return "2"+uuid.toString().replace("-", "");
    }

    public String getAndroidID() {

        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null, and mapping it to an empty string keeps getBytes in getUdid
        // from failing.
        if (androidID == null) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * Reached through EasyPermissions after the storage request made from showDialog, and saves
     * the image that dialog displayed.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        try {
            SavePhoto sp = new SavePhoto(this);
            sp.SaveBitmapFromView(iv_wx);
            dialog.dismiss();
        } catch (Exception e) {
            NetUtils.crashInfo(this, "图片", e);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    /**
     * Inflates the contact dialog. The close icon dismisses it, and tapping the WeChat row
     * vibrates and copies the wechat string to the clipboard. The QR image loads from picWx and
     * shows a placeholder color until it arrives.
     */
    private void showDialog() {//弹窗

        View dialogView = LayoutInflater.from(this).inflate(R.layout.wx_dialog,null,false);
        dialog = new AlertDialog.Builder(this,R.style.MyDialog).setView(dialogView).create();

        TextView tv_save = dialogView.findViewById(R.id.tv_save);
        iv_wx = dialogView.findViewById(R.id.iv_wx);
        ImageView iv_x = dialogView.findViewById(R.id.iv_x);
        LinearLayout ll_wechat = dialogView.findViewById(R.id.ll_wechat);

        iv_x.setOnClickListener(v -> dialog.dismiss());

        ll_wechat.setOnClickListener(v -> {
            SystemUtil.vibrate(this);
            SystemUtil.setClipboard(getString(R.string.wechat));
        });
        // Not cancelable, so only the close icon or the save button closes it.
        dialog.setCancelable(false);
        Glide.with(this).load(picWx).placeholder(R.color.wechat_placeholder).into(iv_wx);
        dialog.show();


        tv_save.setOnClickListener(v -> {
            // With permission the image is saved at once; without it the request is made and
            // saving waits for onPermissionsGranted. Either way the dialog is dismissed
            // immediately, while iv_wx still holds the view to save.
            if (EasyPermissions.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                try {
                    SavePhoto sp = new SavePhoto(this);
                    sp.SaveBitmapFromView(iv_wx);
                } catch (Exception e) {
                    NetUtils.crashInfo(this, "图片", e);
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic), WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            dialog.dismiss();

        });
    }

}
