package com.norbedex.english.wxapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay auth call: "resultStatus", "result" (key=value pairs joined by '&',
 * among them result_code) and "memo".
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result != null) {
            for (String value : result.split("&")) {
                if (value.startsWith("result_code")) {
                    resultCode = value.substring(value.indexOf('=') + 1);
                    if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                        resultCode = resultCode.substring(1, resultCode.length() - 1);
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
