package com.norbedex.english;

import android.content.res.Resources;

import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.utils.SPUtils;

import java.util.List;

/**
 * App-wide state of the running process: the walkman playlist and its position, the filters of
 * the walkman list, flags of the practice screens, and values read once when the class is first
 * used (user id, accent, screen size).
 */
public class AppConstants {

    /**
     * Id of the signed-in user ("" when none), read from the stored "userId".
     */
    public static String USER_ID = String.valueOf(SPUtils.getParam("userId", ""));

    /**
     * Accent of the chosen book: "1" British, "2" American, read from the stored "voiceType".
     */
    public static String VOICE_TYPE = String.valueOf(SPUtils.getParam("voiceType", "1"));

    /**
     * Screen width and height in pixels.
     */
    public static int PHONE_WITH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int PHONE_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Walkman: the list being played, the index playing, whether it plays, and the repeat count
     * chosen for one item.
     */
    public static List<TingListBean.DataBean.PlaylistBean> playlist;
    public static int currentPosition;
    public static boolean isPlaying;
    public static int positionNum;
    public static boolean isDanJu;

    /**
     * Walkman list filters by resource group: 1 texts, 2 key sentences, 3 words.
     */
    public static boolean KE_WEN = true;
    public static boolean Together = true;
    public static boolean WORDS = true;

    /**
     * Name and cover of the course or book being studied.
     */
    public static String TITLE;
    public static String TITLE_PIC;
    public static String courseName;

    /**
     * True while a drill (expert training) runs, and while a PK round runs with the user's own
     * result as JSON.
     */
    public static boolean isExpert;
    public static boolean isPk;
    public static String selfPk;
}
