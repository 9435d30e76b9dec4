/*
 * Carries one answered question: its id, category and type, the user's answer with a result flag
 * and time taken, and the question content (stem, topic, four options, answer, analysis text and
 * video). The two outer classes hold no fields and only give QuestionsBean its path,
 * CommitTextBean.DataBean.QuestionsBean. Each field has its own setter.
 */
package com.norbedex.english.bean;

public class CommitTextBean {
    public static class DataBean {
        public static class QuestionsBean {
            /**
             * quesCategory, quesType and resultFlag are int here but String in
             * CommitWordBean.WrongQuesIdsBean and CommitXunBean.QuesResultsBean, so copying
             * between these beans needs a conversion; an unset int reads 0.
             */
            private int quesId;
            private int quesCategory;
            private int quesType;
            private int resultFlag;
            /**
             * takeTime is a plain int with no unit given in this class, whereas CommitWordBean
             * keeps its time as two Strings.
             */
            private int takeTime;
            private String userAnswer;
            private String analysis;
            private String quesStem;
            private String quesTopic;
            /**
             * The four choices are separate fields rather than a list, so a question with more
             * options cannot be carried here; options left unset stay null.
             */
            private String optionA;
            private String optionB;
            private String optionC;
            private String optionD;
            private String quesAnswer;
            /**
             * analysis and analysisVideo are independent Strings, and either stays null unless
             * set.
             */
            private String analysisVideo;

            public int getQuesId() {
                return quesId;
            }

            public void setQuesId(int quesId) {
                this.quesId = quesId;
            }

            public void setQuesCategory(int quesCategory) {
                this.quesCategory = quesCategory;
            }

            public int getQuesType() {
                return quesType;
            }

            public void setQuesType(int quesType) {
                this.quesType = quesType;
            }

            public int getResultFlag() {
                return resultFlag;
            }

            public void setResultFlag(int resultFlag) {
                this.resultFlag = resultFlag;
            }

            public int getTakeTime() {
                return takeTime;
            }

            public void setTakeTime(int takeTime) {
                this.takeTime = takeTime;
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

            public String getAnalysisVideo() {
                return analysisVideo;
            }

            public void setAnalysisVideo(String analysisVideo) {
                this.analysisVideo = analysisVideo;
            }
        }
    }
}
