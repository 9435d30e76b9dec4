/*
 * Holds a response with a code, a message and a list of DataBean entries, each with chapterId,
 * status and remark Strings.
 */
package com.norbedex.english.bean;

import java.util.List;

public class JiLuBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Unlike the outer class, DataBean has setters, so entries can be built or changed in code as
     * well as read; status is kept as text, not a number.
     */
    public static class DataBean {
        private String chapterId;
        private String status;
        private String remark;

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
