/*
 * Holds two ints, wordsType and wordId, each defaulting to 0 until its setter runs; the accessors
 * do no checks.
 */
package com.norbedex.english.bean;

public class WordIdBean {
    /**
     * wordsType : 1
     * wordId : 1
     */

    private int wordsType;
    private int wordId;

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public int getWordsType() {
        return wordsType;
    }

    public void setWordsType(int wordsType) {
        this.wordsType = wordsType;
    }
}
