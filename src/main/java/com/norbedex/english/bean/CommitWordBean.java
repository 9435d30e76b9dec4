/*
 * Carries one batch result: course, book, batch id, stars and time as Strings, plus the list of
 * questions answered wrong. Each WrongQuesIdsBean entry holds a question's id, category, type, the
 * user's answer and a result flag, all as Strings.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CommitWordBean {
    private String courseId;
    private String ofBook;
    private String batchId;
    private String stars;
    /**
     * Time is kept twice, as takeTime and takeTimeSecond, both Strings; the class does not derive
     * one from the other, so callers must fill each.
     */
    private String takeTime;
    private String takeTimeSecond;
    /**
     * Null until setWrongQuesIds; the setter stores the given list itself, so later changes to
     * that list show here.
     */
    private List<WrongQuesIdsBean> wrongQuesIds;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setOfBook(String ofBook) {
        this.ofBook = ofBook;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public void setTakeTimeSecond(String takeTimeSecond) {
        this.takeTimeSecond = takeTimeSecond;
    }

    public List<WrongQuesIdsBean> getWrongQuesIds() {
        return wrongQuesIds;
    }

    public void setWrongQuesIds(List<WrongQuesIdsBean> wrongQuesIds) {
        this.wrongQuesIds = wrongQuesIds;
    }

    public static class WrongQuesIdsBean {
        private String quesId;
        private String quesCategory;
        private String quesType;
        private String userAnswer;
        private String resultFlag;

        public String getQuesId() {
            return quesId;
        }

        public void setQuesId(String quesId) {
            this.quesId = quesId;
        }

        public void setQuesCategory(String quesCategory) {
            this.quesCategory = quesCategory;
        }

        public void setQuesType(String quesType) {
            this.quesType = quesType;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getResultFlag() {
            return resultFlag;
        }

        public void setResultFlag(String resultFlag) {
            this.resultFlag = resultFlag;
        }
    }
}
