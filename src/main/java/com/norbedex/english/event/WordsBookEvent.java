/*
 * Pairs one list entry from WordsBean with an int position. Both are given to the constructor and
 * can be replaced through setters.
 */
package com.norbedex.english.event;

import com.norbedex.english.bean.WordsBean;

public class WordsBookEvent {
    private WordsBean.DataBean.ListBean dataBean;
    int position;

    /**
     * The position is stored unchecked; negative or out-of-range values pass through unchanged.
     */
    public WordsBookEvent(WordsBean.DataBean.ListBean dataBean, int position) {
        this.dataBean = dataBean;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public WordsBean.DataBean.ListBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(WordsBean.DataBean.ListBean dataBean) {
        this.dataBean = dataBean;
    }
}
