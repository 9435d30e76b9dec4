/*
 * Pairs a time string with a list of ErrorBean question records so they form one labelled group;
 * both fields are settable, and the list stays null until setListBean is called.
 */
package com.norbedex.english.bean;

import java.util.List;

public class ErrorListBean {
    private String time;
    private List<ErrorBean.DataBean.ListBean> listBean;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ErrorBean.DataBean.ListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<ErrorBean.DataBean.ListBean> listBean) {
        this.listBean = listBean;
    }
}
