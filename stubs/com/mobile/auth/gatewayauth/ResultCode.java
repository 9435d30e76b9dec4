/* Stand-in for the Aliyun one-click (number authentication) login SDK, which no registry serves: result codes used by this stand-in. */
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_GET_TOKEN_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_USER_CANCEL = "700000";
    public static final String CODE_ERROR_ENV_CHECK_FAIL = "600024";
    public static final String MSG_ERROR_ENV_CHECK_FAIL = "one-click login is not available on this device";
}
