/*
 * Wraps a status code and a DataBean with an int wordsDrillType and a list of
 * DanCiBean.DataBean.ListBean entries. All fields are read-only and filled only by reflection.
 */
package com.norbedex.english.bean;

import java.util.List;

public class WordsXunBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int wordsDrillType;
        private List<DanCiBean.DataBean.ListBean> list;

        public int getWordsDrillType() {
            return wordsDrillType;
        }

        public List<DanCiBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
