/*
 * Holds a response whose DataBean joins one ChangXueInfoBean summary with a list of VideoListBean
 * items, and each item may carry a list of TabsBean entries that refer to goods by id. Everything
 * is read-only through getters, so the structure is walked from getData down: first the data, then
 * the video list, then each item's tabs.
 */
package com.norbedex.english.bean;

import java.util.List;

public class LessonBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null unless filled, so check it before reading userFlag or goodsName.
         */
        private ChangXueInfoBean changXueInfo;
        private List<VideoListBean> videoList;

        public ChangXueInfoBean getChangXueInfo() {
            return changXueInfo;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class ChangXueInfoBean {
            private int userFlag;
            private String goodsName;
            private String goodsPic;
            private String remark;

            public int getUserFlag() {
                return userFlag;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class VideoListBean {
            /**
             * goodId is an int, spelled without the s, while TabsBean.goodsId is a String, so
             * matching a tab to an item needs a conversion such as String.valueOf(goodId).
             */
            private int goodId;
            private String goodsName;
            private String goodsPic;
            private String goodsIntro;
            /**
             * price is a String here, unlike the double prices in CourseDetailBean, so it must be
             * parsed before any arithmetic.
             */
            private String price;
            /**
             * userFlag and stFlag are ints; ChangXueInfoBean also has a userFlag, kept as its own
             * separate field.
             */
            private int userFlag;
            private int stFlag;
            private String aiCourseId;
            private int ofBook;
            /**
             * May be null or empty; an item with no tabs has nothing to iterate.
             */
            private List<TabsBean> tabs;

            public int getGoodId() {
                return goodId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public String getGoodsIntro() {
                return goodsIntro;
            }

            public String getPrice() {
                return price;
            }

            public int getUserFlag() {
                return userFlag;
            }

            public int getStFlag() {
                return stFlag;
            }

            public String getAiCourseId() {
                return aiCourseId;
            }

            public int getOfBook() {
                return ofBook;
            }

            public List<TabsBean> getTabs() {
                return tabs;
            }

            public static class TabsBean {
                private String goodsId;
                private String tabName;

                public String getGoodsId() {
                    return goodsId;
                }

                public String getTabName() {
                    return tabName;
                }
            }
        }
    }
}
