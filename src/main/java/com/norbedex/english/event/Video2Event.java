/*
 * Wraps one QuesResult, which stays null until setResult is called.
 */
package com.norbedex.english.event;

import com.norbedex.english.bean.QuesResult;

public class Video2Event {

    private QuesResult result;

    public QuesResult getResult() {
        return result;
    }

    public void setResult(QuesResult result) {
        this.result = result;
    }
}
