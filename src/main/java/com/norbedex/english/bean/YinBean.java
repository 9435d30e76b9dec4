/*
 * Mutable item holding a words string, a score kept as a String rather than a number, and a click
 * flag that starts false. All three change only through their setters.
 */
package com.norbedex.english.bean;

public class YinBean {
    private String words;
    private String score;
    private boolean click;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
