/*
 * Holds a response whose DataBean wraps a list typed with DanCiBean's nested ListBean, so its
 * items have that class's shape.
 */
package com.norbedex.english.bean;

import java.util.List;

public class FuXiBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DanCiBean.DataBean.ListBean> list;

        public List<DanCiBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
