/*
 * Pairs a time string with a list of WordsBean.DataBean.ListBean entries through plain accessors;
 * the list stays null until setListBean runs.
 */
package com.norbedex.english.bean;

import java.util.List;

public class WordListBean {
    private String time;
    private List<WordsBean.DataBean.ListBean> listBean;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<WordsBean.DataBean.ListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<WordsBean.DataBean.ListBean> listBean) {
        this.listBean = listBean;
    }
}
