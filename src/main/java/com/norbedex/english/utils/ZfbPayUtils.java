/*
 * Shows simple alert dialogs and turns payment SDK results, which arrive as Handler messages, into
 * feedback for the user and app-wide events. A sender posts a Message whose what is SDK_PAY_FLAG
 * or SDK_AUTH_FLAG and whose obj is the SDK's result map. handleMessage wraps that map in
 * PayResult or AuthResult and reads its status. A pay status of "9000" shows a toast and posts
 * three sticky events on the default EventBus; any other pay status shows a failure toast.
 */
package com.norbedex.english.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norbedex.english.R;
import com.norbedex.english.event.BuyEvent;
import com.norbedex.english.event.GuanBiEvent;
import com.norbedex.english.event.ShuaxinEvent;
import com.norbedex.english.wxapi.AuthResult;
import com.norbedex.english.wxapi.PayResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZfbPayUtils {
    /**
     * These values pick the branch in handleMessage, so whoever sends the message must use the
     * same values in Message.what.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Logs the text at error level, then shows the same dialog with no dismiss listener.
     */
    public static void showAlert(Context ctx, String info) {
        Log.e("showAlert", info);
        showAlert(ctx, info, null);
    }

    /**
     * The dialog is shown at once. A null click listener on the confirm button still closes it,
     * and onDismiss, if given, runs however the dialog is closed.
     */
    public static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Built without a Looper argument, so messages are handled on the thread that created this
     * instance, which must have a Looper. Each instance gets its own handler.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast is unchecked: obj must be a Map whose keys and values are strings.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付成功");
                        // EventBus keeps sticky events, so subscribers that register after this
                        // post still receive the latest instance of each of the three events.
                        EventBus.getDefault().postSticky(new BuyEvent());
                        EventBus.getDefault().postSticky(new ShuaxinEvent());
                        EventBus.getDefault().postSticky(new GuanBiEvent());
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay_open_id，调支付时作为参数extern_token 的value
                        // 传入，则支付账户为该授权账户
                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
