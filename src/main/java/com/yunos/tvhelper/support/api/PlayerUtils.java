/*
 * Translates video definition labels in both directions: converDef2OTT reduces a free-form label,
 * matched on a resolution substring or a Chinese quality word, to a short code equal to one of the
 * DEF_ constants, and converDef2Phone expands such a code into a Chinese display label.
 */
package com.yunos.tvhelper.support.api;

import android.text.TextUtils;

public class PlayerUtils {
    public final static String DEF_360P = "360P";
    public final static String DEF_540P = "540P";
    public final static String DEF_720P = "720P";
    public final static String DEF_1080P = "1080P";
    public final static String DEF_4K = "4K";
    public final static String DEF_DOLBY = "dolby";
    public final static String DEF_HBR = "hbr";
    public final static String DEF_HDR = "hdr";
    public final static String DEF_HDR4K = "hdr4K";
    public final static String DEF_AUTO = "auto";

    /**
     * Tests run in order and the first substring match wins; for example "蓝光 1080P" misses 360P,
     * 540P and 720P, then matches "1080P". Null, empty or unmatched input is returned unchanged.
     */
    public static String converDef2OTT(String def) {
        String ret = def;
        if (!TextUtils.isEmpty(def)) {
            if (def.contains("360P") || def.contains("标清")) {
                ret = "360P";
            } else if (def.contains("540P") || def.contains("高清")) {
                ret = "540P";
            } else if (def.contains("720P") || def.contains("超清")) {
                ret = "720P";
            } else if (def.contains("1080P")) {
                ret = "1080P";
            } else if (def.contains("4K") || def.contains("极清")) {
                ret = "4K";
            } else if (def.contains("帧享")) {
                ret = "hbr";
            } else if (def.contains("智能") || def.contains("自动")) {
                ret = "auto";
            } else if (def.contains("杜比")) {
                ret = "dolby";
            }
        }
        return ret;
    }

    /**
     * Needs an exact, case-sensitive code; null or any unknown code gives "". Together with
     * converDef2OTT, "蓝光 1080P" goes to "1080P" and back to "蓝光 1080P".
     */
    public static String converDef2Phone(String def) {
        String ret = "";
        if ("360P".equals(def)) {
            ret= "标清 360P";
        } else if ("540P".equals(def)) {
            ret = "高清 540P";
        }  else if ("720P".equals(def)) {
            ret = "超清 720P";
        } else if ("1080P".equals(def)) {
            ret = "蓝光 1080P";
        } else if ("4K".equals(def)) {
            ret = "极清 4K";
        } else if ("hbr".equals(def)) {
            ret = "帧享影音";
        } else if ("auto".equals(def)) {
            ret = "智能";
        } else if ("dolby".equals(def)) {
            ret = "杜比影音";
        }
        return ret;
    }
}
