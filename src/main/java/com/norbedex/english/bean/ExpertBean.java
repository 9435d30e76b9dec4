/*
 * Holds a response whose data is a list of DataBean entries, each with a course id, an index and a
 * name; only the name has a setter.
 */
package com.norbedex.english.bean;

import java.util.List;

public class ExpertBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * courseId is a long here but an int in CourseBean, so converting between the two can lose
         * values above the int range.
         */
        private long courseId;
        private int courseIndex;
        private String courseName;

        public long getCourseId() {
            return courseId;
        }

        public int getCourseIndex() {
            return courseIndex;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
