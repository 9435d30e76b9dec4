package com.norbedex.english.utils;

/**
 * VIP state as the server last reported it: the stored "vip" value, where "0" (and an unset
 * value) means not VIP.
 */
public class VipUtils {

    public static boolean isVip() {
        String vip = String.valueOf(SPUtils.getParam("vip", "0"));
        return !vip.isEmpty() && !"0".equals(vip);
    }
}
