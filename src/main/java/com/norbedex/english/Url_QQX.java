package com.norbedex.english;

import com.norbedex.english.utils.SPUtils;

import java.util.Objects;

/**
 * Hosts of the app's web pages (H5). They follow the same choose_env setting as utils.net.Url:
 * 1 the dev host, 2 (custom host for everything) and 3 / -1 (custom host for the web pages) the
 * stored choose_env_url, anything else production. The page addresses are fixed when the class is
 * first used; a change of choose_env restarts the app.
 */
public class Url_QQX {

    public static final String H5_ = "https://studyapp.example/";
    public static final String H5_DEV = "http://dev1.studyapp.example:8888/";

    /**
     * Base of every page; ends with "/".
     */
    public static String common = getHost();
    public static String DONATE = common + "donate";
    public static String faqList = common + "faqList";
    public static String MOMENT = common + "moment";
    public static String WEEKLY_REPORT = common + "weeklyReport";

    public static String getHost() {
        int params = (int) SPUtils.getParam("choose_env", 0);
        switch (params) {
            case 1:
                return H5_DEV;
            case 2:
            case 3:
            case -1:
                return Objects.requireNonNull(SPUtils.getParam("choose_env_url", "")).toString();
            default:
                return H5_;
        }
    }
}
