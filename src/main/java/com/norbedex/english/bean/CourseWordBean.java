/*
 * Wraps a response with an int code, a message and a DataBean payload; the payload carries four
 * int finish flags, an edition boolean, a read-audio URL and a word list. Accessors only read or
 * assign fields, so getData() returns null until setData is called.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CourseWordBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The four finish flags are plain ints that default to 0; nothing here limits them to
         * particular values.
         */
        private int ecfinishFlag;
        private int cefinishFlag;
        private boolean edition;
        private int spellFinishFlag;
        private int listeningFinishFlag;
        /**
         * Starts as the empty string, so getReadAudioUrl returns non-null unless a caller passes
         * null to the setter.
         */
        private String readAudioUrl = "";
        /**
         * Elements are WordsBean.DataBean.ListBean, a type separate from the WordsBean nested in
         * STWordsBean.ResultBean, which has no DataBean member.
         */
        private List<WordsBean.DataBean.ListBean> wordsList;

        public boolean isEdition() {
            return edition;
        }

        public void setEdition(boolean edition) {
            this.edition = edition;
        }

        public String getReadAudioUrl() {
            return readAudioUrl;
        }

        public void setReadAudioUrl(String readAudioUrl) {
            this.readAudioUrl = readAudioUrl;
        }

        public int getSpellFinishFlag() {
            return spellFinishFlag;
        }

        public void setSpellFinishFlag(int spellFinishFlag) {
            this.spellFinishFlag = spellFinishFlag;
        }

        public int getListeningFinishFlag() {
            return listeningFinishFlag;
        }

        public void setListeningFinishFlag(int listeningFinishFlag) {
            this.listeningFinishFlag = listeningFinishFlag;
        }

        public int getEcfinishFlag() {
            return ecfinishFlag;
        }

        public void setEcfinishFlag(int ecfinishFlag) {
            this.ecfinishFlag = ecfinishFlag;
        }

        public int getCefinishFlag() {
            return cefinishFlag;
        }

        public void setCefinishFlag(int cefinishFlag) {
            this.cefinishFlag = cefinishFlag;
        }

        public List<WordsBean.DataBean.ListBean> getWordsList() {
            return wordsList;
        }

        public void setWordsList(List<WordsBean.DataBean.ListBean> wordsList) {
            this.wordsList = wordsList;
        }
    }
}
