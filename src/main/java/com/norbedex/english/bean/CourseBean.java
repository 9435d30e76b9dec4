/*
 * Holds a response made of an int code and a DataBean, which carries two int counters and a list
 * of ListBean course entries. Every field is read through getters, and only stars and item in
 * ListBean have setters, so those two are the only values callers can change after the object is
 * filled.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CourseBean {
    /**
     * No setter or constructor assigns code, so it stays 0 unless a value is written into the
     * private field.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int maxCourseIndex;
        private int position;
        /**
         * Null unless filled, so check it before iterating.
         */
        private List<ListBean> list;

        public int getMaxCourseIndex() {
            return maxCourseIndex;
        }

        public int getPosition() {
            return position;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int courseId;
            private int courseIndex;
            /**
             * courseIndex is an int while courseDisplayIndex is a String; they are separate
             * fields, and neither is derived from the other here.
             */
            private String courseDisplayIndex;
            private String courseName;
            private String coursePic;
            private int courseType;
            private int needVip;
            private int stars;
            /**
             * Defaults to false. isItem and getItem both return this same field, so either name
             * reads the same value.
             */
            private boolean item;

            public int getCourseId() {
                return courseId;
            }

            public int getCourseIndex() {
                return courseIndex;
            }

            public String getCourseDisplayIndex() {
                return courseDisplayIndex;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCoursePic() {
                return coursePic;
            }

            public int getCourseType() {
                return courseType;
            }

            public int getNeedVip() {
                return needVip;
            }

            public int getStars() {
                return stars;
            }

            public void setStars(int stars) {
                this.stars = stars;
            }

            public boolean isItem() {
                return item;
            }

            public boolean getItem() {
                return item;
            }

            public void setItem(boolean item) {
                this.item = item;
            }
        }
    }
}
