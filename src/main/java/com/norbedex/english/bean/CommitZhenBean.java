/*
 * Holds one submitted result: timing, stars, score, batch id, course index and ofBook, all as
 * strings, plus a list of WrongQuesIdsBean records that each describe one question by category,
 * id, type, result flag and the user's answer. Every accessor only reads or writes its field, with
 * no parsing, checking or copying, so numeric values such as score stay text and any conversion
 * belongs to the code that fills or reads the bean.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CommitZhenBean {

    /**
     * takeTime and takeTimeSecond are two independent strings; nothing here derives one from the
     * other or keeps them consistent.
     */
    private String takeTime;
    private String stars;
    private String takeTimeSecond;
    private String score;
    private String batchId;
    private String courseIndex;
    private String ofBook;
    /**
     * Null until setWrongQuesIds runs; the setter stores the caller's list reference and the
     * getter returns that same object, so adding to the returned list changes this bean.
     */
    private List<WrongQuesIdsBean> wrongQuesIds;

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeTimeSecond() {
        return takeTimeSecond;
    }

    public void setTakeTimeSecond(String takeTimeSecond) {
        this.takeTimeSecond = takeTimeSecond;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(String courseIndex) {
        this.courseIndex = courseIndex;
    }

    public String getOfBook() {
        return ofBook;
    }

    public void setOfBook(String ofBook) {
        this.ofBook = ofBook;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public List<WrongQuesIdsBean> getWrongQuesIds() {
        return wrongQuesIds;
    }

    public void setWrongQuesIds(List<WrongQuesIdsBean> wrongQuesIds) {
        this.wrongQuesIds = wrongQuesIds;
    }

    /**
     * Static nested, so an entry can be created on its own without a CommitZhenBean instance; like
     * the outer fields, all five values are strings, including the result flag.
     */
    public static class WrongQuesIdsBean {

        private String quesCategory;
        private String quesId;
        private String quesType;
        private String resultFlag;
        private String userAnswer;

        public String getQuesCategory() {
            return quesCategory;
        }

        public void setQuesCategory(String quesCategory) {
            this.quesCategory = quesCategory;
        }

        public String getQuesId() {
            return quesId;
        }

        public void setQuesId(String quesId) {
            this.quesId = quesId;
        }

        public String getQuesType() {
            return quesType;
        }

        public void setQuesType(String quesType) {
            this.quesType = quesType;
        }

        public String getResultFlag() {
            return resultFlag;
        }

        public void setResultFlag(String resultFlag) {
            this.resultFlag = resultFlag;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
