/*
 * Carries one word's data (the voiceUs string, the word, its int id and the cn string), all fixed
 * in the constructor; with no setters, readers see exactly the values passed in.
 */
package com.norbedex.english.event;

public class WordEvent {
    private String voiceUs;
    private String word;
    private int wordId;
    private String cn;

    public WordEvent(String voiceUs, String word, int wordId, String cn) {
        this.voiceUs = voiceUs;
        this.word = word;
        this.wordId = wordId;
        this.cn = cn;
    }

    public String getVoiceUs() {
        return voiceUs;
    }

    public String getWord() {
        return word;
    }

    public int getWordId() {
        return wordId;
    }

    public String getCn() {
        return cn;
    }
}
