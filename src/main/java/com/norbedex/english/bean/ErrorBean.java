/*
 * Holds a response whose DataBean carries a list of ListBean question records. Each record has
 * question fields, options A to D, the stored answer and the user answer, analysis text and URLs,
 * and a wrongTime string. Every field is read through a getter except play, which only has a
 * setter. ErrorListBean groups these ListBean items under a time string.
 */
package com.norbedex.english.bean;

import java.util.List;

public class ErrorBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * quesId is a String here but an int in PracticeBean's ListBean, so ids from the two
             * cannot be compared without conversion.
             */
            private String quesId;
            private int quesCategory;
            private int quesType;
            private String quesStem;
            private String quesTopic;
            private String optionA;
            private String optionB;
            private String optionC;
            private String optionD;
            /**
             * quesAnswer and userAnswer are both Strings; compare them with equals, not ==,
             * because == checks identity rather than content.
             */
            private String quesAnswer;
            private String userAnswer;
            private String analysis;
            private String analysisVideoUrl;
            private String quesMediaUrl;
            /**
             * wrongTime is a String, matching the String time that ErrorListBean uses to label a
             * group.
             */
            private String wrongTime;
            /**
             * Defaults to false until setPlay is called.
             */
            private boolean play;

            public String getQuesId() {
                return quesId;
            }

            public int getQuesCategory() {
                return quesCategory;
            }

            public int getQuesType() {
                return quesType;
            }

            public String getQuesStem() {
                return quesStem;
            }

            public String getQuesTopic() {
                return quesTopic;
            }

            public String getOptionA() {
                return optionA;
            }

            public String getOptionB() {
                return optionB;
            }

            public String getOptionC() {
                return optionC;
            }

            public String getOptionD() {
                return optionD;
            }

            public String getQuesAnswer() {
                return quesAnswer;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public String getAnalysis() {
                return analysis;
            }

            public String getAnalysisVideoUrl() {
                return analysisVideoUrl;
            }

            public String getQuesMediaUrl() {
                return quesMediaUrl;
            }

            public String getWrongTime() {
                return wrongTime;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
