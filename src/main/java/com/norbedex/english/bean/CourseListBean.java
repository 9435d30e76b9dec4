/*
 * Holds a response whose data is a single DataBean with a course id, name and voice file, all
 * Strings; courseId is a String here rather than the int used in CourseBean.
 */
package com.norbedex.english.bean;

public class CourseListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String courseId;
        private String courseName;
        private String voiceFile;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getVoiceFile() {
            return voiceFile;
        }
    }
}
