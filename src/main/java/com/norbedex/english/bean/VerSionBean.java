/*
 * Response with a code and a data block holding updateFlag, an int that reads 0 when absent, plus
 * downUrl and newstVersion strings. None of them has a setter, and nothing here compares versions.
 */
package com.norbedex.english.bean;

public class VerSionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int updateFlag;
        private String downUrl;
        private String newstVersion;

        public int getUpdateFlag() {
            return updateFlag;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getNewstVersion() {
            return newstVersion;
        }
    }
}
