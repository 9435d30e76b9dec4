/*
 * Holds the server addresses and chooses one from the saved choose_env setting. A value of 1
 * selects the development host. A value of 2 selects the address stored under choose_env_url, but
 * only in getHost. Any other value, including the default 0, selects the production address.
 */
package com.norbedex.english.utils.net;

import com.norbedex.english.utils.SPUtils;

import java.util.Objects;

public class Url {

    /**
     * OkgoUtils builds each request address from this field plus a path; getHost neither reads nor
     * writes it.
     */
    public static String QQXUEAPI = " ";
    public static String GCZOSS = "http://cdn.assets.example";
    public static final String QQXUEAPI_CUSTOM = "http://172.16.11.240:8888/";

    public static final String QQXUEAPI_DEV = "http://dev1.studyapp.example:8888/";

    public static final String QQXUEAPI_ = "https://www.studyapp.example/api/";
    public static final String WEB = "https://studyapp.example/front.html#/previewv2";
    public static final String WEB_WEI_XIN = "https://studyapp.example/api/html/show_detail";

    public static final String WEB_WEI_XIN_DEV = "http://dev1.studyapp.example:8888/html/show_detail";

    public static String getWebWeiXin() {
        int params = (int) SPUtils.getParam("choose_env", 0);
        switch (params) {
            case 1:
                return WEB_WEI_XIN_DEV;
            default:
                return WEB_WEI_XIN;

        }

    }

    public static String getHost() {
        int params = (int) SPUtils.getParam("choose_env", 0);
        switch (params) {
            case 1:
                return QQXUEAPI_DEV;
            case 2:
                // requireNonNull throws if the stored value is null. An empty stored string is
                // returned unchanged.
                return Objects.requireNonNull(SPUtils.getParam("choose_env_url", "")).toString();

            default:
                return QQXUEAPI_;
        }

    }

}
