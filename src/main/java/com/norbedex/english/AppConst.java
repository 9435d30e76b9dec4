package com.norbedex.english;

import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.bean.StudyRecordBean;
import com.norbedex.english.utils.net.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the practice screens: what the question feedback reports (channel,
 * quesCategory, courseIndex), the youth-edition word list of the chosen unit, and the study
 * records of the book.
 */
public class AppConst {

    /**
     * Channel of a question feedback: "feedback" until a practice screen sets its own ("word",
     * "drill", "review").
     */
    public static String channel = "feedback";

    /**
     * Category of the current questions (drill categories 5..11, word drill types, 0 for review).
     */
    public static int quesCategory;

    /**
     * 1-based index of the current lesson.
     */
    public static int courseIndex;

    /**
     * Words of the youth-edition unit last opened, or null when that unit has none.
     */
    public static List<QsbExpertBean.DataBean> dataBeanList;

    /**
     * Study records (stars and scores per lesson) of the chosen book.
     */
    public static List<StudyRecordBean> studyRecordList = new ArrayList<>();

    /**
     * Prefix of the American pronunciation audio; the URL-encoded text is appended.
     */
    public static String US = Url.getHost() + "sys/word_audio?voiceType=2&q=";
}
