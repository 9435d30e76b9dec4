/*
 * Starts a VIP purchase by asking the backend for a pre-order and handing the reply to either the
 * WeChat or the Alipay SDK. Both methods read the stored access token, send it as a Bearer
 * Authorization header in a multipart POST that carries vipType, and parse the JSON reply with
 * Gson. Only a reply code of 100 goes on to payment. The WeChat path builds a PayReq from the
 * returned fields, while the Alipay path runs PayTask.payV2 on a new thread and posts the result
 * map to a ZfbPayUtils handler.
 */
package com.norbedex.english.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.norbedex.english.bean.PayBean;
import com.norbedex.english.bean.ZfbPayBean;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.ZfbPayUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayUtils {
    /**
     * The what-code set on the Alipay result Message in zfbPay, so the receiving handler can tell
     * this message apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static void wxPay(Context mContext, String vipType) {
        // The stored value is read with an empty default and turned into text with toString before
        // it goes into the header.
        String accessToken = SPUtils.getParam(mContext , "access_token" , "").toString();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization" , "Bearer " + accessToken);


        // Tagging the request with the context lets OkGo cancel it by that tag, and isMultipart
        // sends vipType as a form-data part.
        PostRequest postRequest = (PostRequest) OkGo.post("https://api.app.example/vip/preBuy")
                .tag(mContext)
                .isMultipart(true)
                .headers(httpHeaders)
                .params("vipType",vipType);
        // Only onSuccess is overridden, so a failed request starts no payment and reports nothing
        // here.
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("VipActivity", s);

                Gson gson = new Gson();
                PayBean bean = gson.fromJson(s, PayBean.class);
                // 100 is the only code treated as success; any other code leaves the purchase
                // unstarted.
                if (bean.getCode() == 100){
                    PayBean.DataBean data = bean.getData();

                    IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, null);

                    // The app is registered before sendReq, under the same id that is set on
                    // payReq.appId, and the two must agree.
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");

                    // Every field except appId, including sign, is copied from the server's
                    // pre-order data, so no signing happens on the device.
                    PayReq payReq = new PayReq();
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = data.getPartnerId();
                    payReq.prepayId = data.getPrepayId();
                    payReq.packageValue = data.getPackageVal();
                    payReq.nonceStr = data.getNonceStr();
                    payReq.timeStamp = data.getTimestamp();
                    payReq.sign = data.getSign();
                    wxapi.sendReq(payReq);

                }
            }

        });


    }

    public static void zfbPay(Context mContext, String vipType) {
        ZfbPayUtils zfbPayUtils = new ZfbPayUtils();
        String accessToken = SPUtils.getParam(mContext , "access_token" , "").toString();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization" , "Bearer " + accessToken);


        PostRequest postRequest = (PostRequest) OkGo.post("https://api.app.example/vip/preBuy/alipay")
                .tag(mContext)
                .isMultipart(true)
                .headers(httpHeaders)
                .params("vipType",vipType);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("VipActivity", s);

                Gson gson = new Gson();
                ZfbPayBean bean = gson.fromJson(s, ZfbPayBean.class);
                // The Alipay path also requires Utils.isZfb(mContext); when it is false, nothing
                // happens.
                if (bean.getCode() == 100 && Utils.isZfb(mContext) ){

                    final String orderInfo = bean.getData();   // 订单信息

                    // payV2 blocks until the user finishes the Alipay flow, so it runs on a fresh
                    // thread; the true argument asks the SDK to show its loading indicator.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask needs an Activity, so mContext must be one here, or the cast
                            // throws on the pay thread.
                            PayTask alipay = new PayTask((Activity) mContext);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());

                            // The result map is handed off through zfbPayUtils's handler rather
                            // than being handled on this worker thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            zfbPayUtils.mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

        });

    }
}
