/*
 * Holds a word lookup response: a status code plus a DataBean with explanation and detail text,
 * with no setters, so only reflection fills the private fields.
 */
package com.norbedex.english.bean;

public class WordBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String wordExplain;
        private String detail;

        public String getWordExplain() {
            return wordExplain;
        }

        public String getDetail() {
            return detail;
        }
    }
}
