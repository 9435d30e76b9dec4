/*
 * Carries a drill submission: the batch, course, book and drill category with the stars earned,
 * all as Strings, and a list of QuesResultsBean entries, one per question. Each entry mixes
 * question content (stem, topic, options A to D, answer, analysis, media URL) with the user's
 * result (answer, result flag). It also holds the audio fields recordId, audioUrl, channelId,
 * originalText and originalAudio, and four int scores: score, fluency, accuracy and integrity.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CommitXunBean {
    private String batchId;
    /**
     * courseId is a String here but a long in each QuesResultsBean, so the same course must be
     * written in both forms.
     */
    private String courseId;
    private String ofBook;
    /**
     * drillCategory is kept as a String, while AppConst.quesCategory is an int, so copying that
     * value here needs a conversion.
     */
    private String drillCategory;
    /**
     * stars is a String with no range checked here, so any text the caller sets is kept.
     */
    private String stars;
    /**
     * Null until setQuesResults; the setter keeps the caller's list itself rather than a copy.
     */
    private List<QuesResultsBean> quesResults;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOfBook() {
        return ofBook;
    }

    public void setOfBook(String ofBook) {
        this.ofBook = ofBook;
    }

    public String getDrillCategory() {
        return drillCategory;
    }

    public void setDrillCategory(String drillCategory) {
        this.drillCategory = drillCategory;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public List<QuesResultsBean> getQuesResults() {
        return quesResults;
    }

    public void setQuesResults(List<QuesResultsBean> quesResults) {
        this.quesResults = quesResults;
    }

    /**
     * QuesResultsBean has no constructor, so a new entry starts with null Strings and zero numbers
     * until each setter is called.
     */
    public static class QuesResultsBean {
        /**
         * quesId is an int and courseId a long, while category, type and result flag are Strings;
         * the int and long fields read 0 until set.
         */
        private int quesId;
        private long courseId;
        private String quesCategory;
        private String quesType;
        private String resultFlag;
        private String userAnswer;
        private String analysis;
        private String analysisVideo;
        private String quesStem;
        private String quesTopic;
        /**
         * The option fields are fixed at four, so a question with more choices does not fit;
         * options left unset stay null.
         */
        private String optionA;
        private String optionB;
        private String optionC;
        private String optionD;
        private String quesAnswer;
        private String quesMediaUrl;
        private String recordId;
        private String audioUrl;
        private String channelId;
        private String originalText;
        private String originalAudio;
        /**
         * score, fluency, accuracy and integrity are ints with no range checked here; an unset
         * score reads 0, the same as a real zero, so 0 cannot tell a missing score from an actual
         * one.
         */
        private int score;
        private int fluency;
        private int accuracy;
        private int integrity;

        public int getQuesId() {
            return quesId;
        }

        public void setQuesId(int quesId) {
            this.quesId = quesId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public String getQuesCategory() {
            return quesCategory;
        }

        public void setQuesCategory(String quesCategory) {
            this.quesCategory = quesCategory;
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

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getAnalysisVideo() {
            return analysisVideo;
        }

        public void setAnalysisVideo(String analysisVideo) {
            this.analysisVideo = analysisVideo;
        }

        public String getQuesStem() {
            return quesStem;
        }

        public void setQuesStem(String quesStem) {
            this.quesStem = quesStem;
        }

        public String getQuesTopic() {
            return quesTopic;
        }

        public void setQuesTopic(String quesTopic) {
            this.quesTopic = quesTopic;
        }

        public String getOptionA() {
            return optionA;
        }

        public void setOptionA(String optionA) {
            this.optionA = optionA;
        }

        public String getOptionB() {
            return optionB;
        }

        public void setOptionB(String optionB) {
            this.optionB = optionB;
        }

        public String getOptionC() {
            return optionC;
        }

        public void setOptionC(String optionC) {
            this.optionC = optionC;
        }

        public String getOptionD() {
            return optionD;
        }

        public void setOptionD(String optionD) {
            this.optionD = optionD;
        }

        public String getQuesAnswer() {
            return quesAnswer;
        }

        public void setQuesAnswer(String quesAnswer) {
            this.quesAnswer = quesAnswer;
        }

        public String getQuesMediaUrl() {
            return quesMediaUrl;
        }

        public void setQuesMediaUrl(String quesMediaUrl) {
            this.quesMediaUrl = quesMediaUrl;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setOriginalText(String originalText) {
            this.originalText = originalText;
        }

        public void setOriginalAudio(String originalAudio) {
            this.originalAudio = originalAudio;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }
    }
}
