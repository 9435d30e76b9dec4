/*
 * Holds a status code and a list of DataBean entries, each with string id, title, titleCn and pic.
 * If the array is absent, getData returns null; if it is empty, getData returns an empty list. No
 * setters exist.
 */
package com.norbedex.english.bean;

import java.util.List;

public class XgnBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String titleCn;
        private String pic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public String getPic() {
            return pic;
        }
    }
}
