/*
 * Holds a server reply whose data is a list of per-course records, each with a course index and
 * id, finish and drill flags, and a star count. The record has the same flag fields as
 * XunBean.DataBean, adds starsNum and courseIndex and has no userId. Every member is a plain field
 * accessor.
 */
package com.norbedex.english.bean;

import java.util.List;

public class XunLianbean {
    private int code;
    private String message;
    /**
     * Null when the reply has no data key, and it can also be an empty list; callers that iterate
     * it should handle both.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Boxed, so it stays null when the key is missing; getCourseIndex can therefore return
         * null, and unboxing that into an int throws NullPointerException.
         */
        private Integer courseIndex;
        /**
         * Also boxed and nullable, unlike the primitive courseId in XunBean.DataBean.
         */
        private Long courseId;
        private int ofBook;
        private int finishFlag;
        private int wordDrillFlag;
        private int hearDrillFlag;
        private int writeDrillFlag;
        private int speakDrillFlag;
        private int grammarDrillFlag;
        private int complexDrillFlag;
        private int sentenceDrillFlag;
        /**
         * Kept as received; no bound is enforced here.
         */
        private int starsNum;

        public Integer getCourseIndex() {
            return courseIndex;
        }

        /**
         * Takes a primitive int, so this setter can never put null back; the field is null only by
         * default or when Gson writes it directly from the JSON.
         */
        public void setCourseIndex(int courseIndex) {
            this.courseIndex = courseIndex;
        }

        public int getOfBook() {
            return ofBook;
        }

        public void setOfBook(int ofBook) {
            this.ofBook = ofBook;
        }

        public Long getCourseId() {
            return courseId;
        }

        /**
         * Unlike setCourseIndex, this accepts null, so callers can clear the id.
         */
        public void setCourseId(Long courseId) {
            this.courseId = courseId;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public void setFinishFlag(int finishFlag) {
            this.finishFlag = finishFlag;
        }

        public int getWordDrillFlag() {
            return wordDrillFlag;
        }

        public void setWordDrillFlag(int wordDrillFlag) {
            this.wordDrillFlag = wordDrillFlag;
        }

        public int getHearDrillFlag() {
            return hearDrillFlag;
        }

        public void setHearDrillFlag(int hearDrillFlag) {
            this.hearDrillFlag = hearDrillFlag;
        }

        public int getWriteDrillFlag() {
            return writeDrillFlag;
        }

        public void setWriteDrillFlag(int writeDrillFlag) {
            this.writeDrillFlag = writeDrillFlag;
        }

        public int getSpeakDrillFlag() {
            return speakDrillFlag;
        }

        public void setSpeakDrillFlag(int speakDrillFlag) {
            this.speakDrillFlag = speakDrillFlag;
        }

        public int getGrammarDrillFlag() {
            return grammarDrillFlag;
        }

        public void setGrammarDrillFlag(int grammarDrillFlag) {
            this.grammarDrillFlag = grammarDrillFlag;
        }

        public int getComplexDrillFlag() {
            return complexDrillFlag;
        }

        public void setComplexDrillFlag(int complexDrillFlag) {
            this.complexDrillFlag = complexDrillFlag;
        }

        public int getSentenceDrillFlag() {
            return sentenceDrillFlag;
        }

        public void setSentenceDrillFlag(int sentenceDrillFlag) {
            this.sentenceDrillFlag = sentenceDrillFlag;
        }

        public int getStarsNum() {
            return starsNum;
        }

        public void setStarsNum(int starsNum) {
            this.starsNum = starsNum;
        }
    }
}
