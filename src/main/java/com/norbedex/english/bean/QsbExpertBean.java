/*
 * Holds a response whose data is a list of lists of DataBean entries, each with word, wordCn,
 * wordPron, wordAudio, sentence, sentenceCn and sentenceVideo Strings, all read-only.
 */
package com.norbedex.english.bean;

import java.util.List;

public class QsbExpertBean {
    private int code;
    /**
     * Nested lists mean an entry is reached in two steps; for example, data.get(1).get(0) is the
     * first entry of the second inner list. Either level may be null or empty.
     */
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {
        private String word;
        private String wordCn;
        private String wordPron;
        private String wordAudio;
        private String sentence;
        private String sentenceCn;
        private String sentenceVideo;

        public String getWord() {
            return word;
        }

        public String getWordCn() {
            return wordCn;
        }

        public String getWordPron() {
            return wordPron;
        }

        public String getWordAudio() {
            return wordAudio;
        }

        public String getSentence() {
            return sentence;
        }

        public String getSentenceCn() {
            return sentenceCn;
        }

        public String getSentenceVideo() {
            return sentenceVideo;
        }
    }
}
