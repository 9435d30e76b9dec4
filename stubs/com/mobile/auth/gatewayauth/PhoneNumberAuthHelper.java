/* Stand-in for the Aliyun one-click (number authentication) login SDK, which no registry serves: with no carrier gateway, every
 * environment check and token request fails (on the main thread) with the "not available" code,
 * so the app falls back to its SMS-code login. No token is ever issued. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper inst;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (inst == null) inst = new PhoneNumberAuthHelper(listener);
        else inst.listener = listener;
        return inst;
    }

    public void setAuthListener(TokenResultListener l) { listener = l; }

    public void setAuthSDKInfo(String secret) {
    }

    private void fail() {
        final TokenResultListener l = listener;
        if (l == null) return;
        String json;
        try {
            json = new JSONObject().put("code", ResultCode.CODE_ERROR_ENV_CHECK_FAIL)
                    .put("msg", ResultCode.MSG_ERROR_ENV_CHECK_FAIL).toString();
        } catch (Exception e) {
            json = "{\"code\":\"" + ResultCode.CODE_ERROR_ENV_CHECK_FAIL + "\"}";
        }
        final String result = json;
        handler.post(() -> l.onTokenFailed(result));
    }

    public void checkEnvAvailable(int type) { fail(); }

    public void checkEnvAvailable() { fail(); }

    public void getLoginToken(Context context, int timeout) { fail(); }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() { viewConfigs.clear(); }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) { viewConfigs.put(id, config); }
}
