/* Stand-in for the Aliyun one-click (number authentication) login SDK, which no registry serves: token callbacks (JSON text). */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
