/*
 * Groups per-item values: an int num, a url and a urlMySelf string, a SentssBean, a play flag and
 * a resultString; each field is reached only through a getter and setter that read or assign it
 * with no checks.
 */
package com.norbedex.english.bean;

public class KouYuBean {
    private int num;
    private String url;
    private SentssBean sentssBean;
    private String urlMySelf;
    /**
     * Accessed as isPlay() and setPlay(boolean) rather than by the field name; it starts false.
     */
    private boolean isPlay;
    private String resultString;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SentssBean getSentssBean() {
        return sentssBean;
    }

    public void setSentssBean(SentssBean sentssBean) {
        this.sentssBean = sentssBean;
    }

    public String getUrlMySelf() {
        return urlMySelf;
    }

    public void setUrlMySelf(String urlMySelf) {
        this.urlMySelf = urlMySelf;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
