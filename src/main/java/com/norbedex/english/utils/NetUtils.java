/*
 * Reports user-behaviour events to Umeng analytics through MobclickAgent.onEvent. Each event
 * method packs its arguments into a string map under fixed attribute names. It then adds the
 * userId read from SPUtils, with "" as the default, and sends the map under a fixed event id.
 * Every method except setUmeng uses the application context from MApplication. crashInfo with a
 * Throwable turns the stack trace into a string and passes it to the String overload.
 */
package com.norbedex.english.utils;

import android.content.Context;
import android.util.Log;

import com.norbedex.english.MApplication;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class NetUtils {

    /**
     * 针对course/ai 视频或习题 用户行为分析
     * @param ofBook
     * @param lessonTitle
     * @param lessonName
     * @param catalogId
     * @param taskId 课程包题目id
     * @param mode
     */
    public static void setUmengAiVideoMode(String ofBook, String lessonTitle, String lessonName, String catalogId, String taskId, String mode){
        // HashMap accepts null values, so a null argument does not fail while the map is built.
        Map<String, String> map = new HashMap<>();
        map.put("ofBook", ofBook);
        map.put("lessonTitle", lessonTitle);
        map.put("lessonName", lessonName);
        map.put("catalogId", catalogId);
        map.put("taskId", taskId);
        map.put("mode", mode);
        String userId = SPUtils.getParam(  "userId", "").toString();
        map.put("userId", userId);
        MobclickAgent.onEvent(MApplication.getContext(), "ai_course_video_mode", map);
    }

    /**
     * 针对/course/ai 具体课程内容页，各个tab用户访问行为分析
     * @param ofBook
     * @param catalogId
     * @param lessonTitle
     * @param lessonName
     * @param taskType 任务类型：pic 图文，exer 练习题，woco 口语纠音，interact AI视频互动
     */
    public static void setUmengAiTask(String ofBook,String catalogId, String lessonTitle, String lessonName, String taskType){
        // Known short task codes are replaced by display labels before sending; for example,
        // "exer" is reported as 练习题. Any other value passes through unchanged, and a null taskType
        // makes the switch throw NullPointerException.
        switch (taskType){
            case "pic":
                taskType="图文";
                break;
            case "exer":
                taskType="练习题";
                break;
            case "woco":
                taskType="口语纠音";
                break;
            case "interact":
                taskType="AI视频互动";
                break;
        }
        Map<String, String> map=new HashMap<>();
        map.put("ofBook",ofBook);
        map.put("catalogId",catalogId);
        map.put("lessonTitle",lessonTitle);
        map.put("lessonName",lessonName);
        map.put("taskType",taskType);
        String userId = SPUtils.getParam(  "userId", "").toString();
        map.put("userId", userId);
        MobclickAgent.onEvent(MApplication.getContext(), "ai_course_task", map);
    }

    /**
     * 针对/course/ai 页面，各个栏目下课程点击行为分析
     * @param goodsName 课程名
     * @param catalogName 课
     * @param catalogDeputyName 副标题
     * @param catalogType 巩固课和巅峰课
     */
    public static void setUmengAiLesson(String goodsName, String catalogName, String catalogDeputyName, String catalogType){
        Map<String, String> map=new HashMap<>();
        map.put("goodsName",goodsName);
        map.put("catalogName",catalogName);
        map.put("catalogDeputyName",catalogDeputyName);
        map.put("catalogType",catalogType);
        String userId = SPUtils.getParam( "userId", "").toString();
        map.put("userId", userId);
        MobclickAgent.onEvent(MApplication.getContext(), "ai_course_lesson", map);
    }

    /**
     * 初中ai 课程包点击分析
     * @param ofBook 书名
     * @param aiCourse 初中ai 课程包
     * @param category
     */
    public static void setUmengAiCategory(String ofBook, String aiCourse, String category){
        // The aiCourse argument is stored under the key "AICourse", capitalised unlike the
        // parameter.
        Map map=new HashMap();
        map.put("ofBook",ofBook);
        map.put("AICourse",aiCourse);
        map.put("category",category);
        String userId = SPUtils.getParam( "userId", "").toString();

        map.put("userId", userId);
        // Logs the full attribute map as JSON at error level before sending it.
        Log.e("setUmengAiCategory",">>>"+new Gson().toJson(map));
        MobclickAgent.onEvent(MApplication.getContext(), "ai_course_category", map);
    }
    /**
     * 用户行为分析
     *
     * @param context
     * @param eventName
     */
    public static void setUmeng(Context context, String eventName) {
        Map<String, String> map = new HashMap();
        // Reads userId through the passed context instead of the application context that the
        // other methods use.
        String userId = SPUtils.getParam( context, "userId", "").toString();
        map.put("userId", userId);
        MobclickAgent.onEvent(context, eventName, map);
    }

    /**
     * 将异常堆栈转为字符串后交给 crashInfo(Context, String, String)
     * @param context
     * @param tag
     * @param e
     */
    public static void crashInfo(Context context, String tag,Throwable e) {
        // ObjectUtils.isNotEmpty returns false for null, so a null Throwable is dropped and
        // nothing is forwarded.
        if(ObjectUtils.isNotEmpty(e)){
            crashInfo(context, tag, ExceptionUtils.getStackTrace(e));
        }
    }

    public static void crashInfo(Context context, String tag,String msg){
    }

}
