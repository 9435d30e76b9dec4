/*
 * Carries a continue flag together with the wrong words as one semicolon-separated string, plus an
 * optional CommitXunBean. The list constructor joins the words itself and logs the result, while
 * the other two constructors take the string as given.
 */
package com.norbedex.english.event;

import android.util.Log;

import com.norbedex.english.bean.CommitXunBean;

import java.util.List;

public class ContinueEvent {

    String wrongWords;
    boolean continued;
    /**
     * Stays null after either constructor that lacks it, until setCommitXunBean is called.
     */
    CommitXunBean commitXunBean;

    public ContinueEvent(boolean continued, String wrongWords) {
        this.continued = continued;
        this.wrongWords = wrongWords;
    }
    public ContinueEvent(boolean continued, String wrongWords, CommitXunBean commitXunBean) {
        this.continued = continued;
        this.wrongWords = wrongWords;
        this.commitXunBean = commitXunBean;
    }
    /**
     * Joins with ";" only between items, so ["cat", "dog"] gives "cat;dog"; a null list throws
     * NullPointerException.
     */
    public ContinueEvent(boolean continued, List<String> wrongWords) {
        this.continued = continued;
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < wrongWords.size(); j++) {
            stringBuilder.append(wrongWords.get(j));
            if (j != wrongWords.size() - 1) {
                stringBuilder.append(";");
            }
        }
        this.wrongWords = stringBuilder.toString();
        Log.e("ContinueEvent",this.wrongWords);
    }

    public String getWrongWords() {
        return wrongWords;
    }

    public void setWrongWords(String wrongWords) {
        this.wrongWords = wrongWords;
    }

    /**
     * Returns the continued flag; setB writes the same field.
     */
    public boolean isB() {
        return continued;
    }

    public void setB(boolean b) {
        continued = b;
    }

    public CommitXunBean getCommitXunBean() {
        return commitXunBean;
    }

    public void setCommitXunBean(CommitXunBean commitXunBean) {
        this.commitXunBean = commitXunBean;
    }
}
