package com.norbedex.english.event;

import com.norbedex.english.bean.QuesResult;

import java.util.List;

/**
 * Carries a list of question results and a single result, both set through setters because only
 * the default constructor exists; each stays null until it is set.
 */
public class ScrollNextEvent {
    private List<QuesResult> listResult;
    private QuesResult result;

    public List<QuesResult> getListResult() {
        return listResult;
    }

    public void setListResult(List<QuesResult> listResult) {
        this.listResult = listResult;
    }

    public QuesResult getResult() {
        return result;
    }

    public void setResult(QuesResult result) {
        this.result = result;
    }
}
