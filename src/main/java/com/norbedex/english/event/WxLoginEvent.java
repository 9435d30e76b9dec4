package com.norbedex.english.event;

/**
 * The auth code WeChat answered a login request with, from WXEntryActivity to LoginActivity.
 */
public class WxLoginEvent {
    private final String code;

    public WxLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
