/*
 * Holds a response whose DataBean carries a batchId String and a list of ListBean questions. Each
 * question has int ids, int category and type codes, a topic, options A to D, an answer and an
 * analysis. All fields are read-only, so a consumer can only read them.
 */
package com.norbedex.english.bean;

import java.util.List;

public class PracticeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String batchId;
        private List<ListBean> list;

        public String getBatchId() {
            return batchId;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int courseId;
            /**
             * quesId is an int here but a String in ErrorBean's ListBean, so matching the same
             * question across the two needs String.valueOf or Integer.parseInt.
             */
            private int quesId;
            private int quesCategory;
            private int quesType;
            private String quesTopic;
            private String optionA;
            private String optionB;
            private String optionC;
            private String optionD;
            /**
             * quesAnswer is a String; compare it with equals, since == on Strings checks identity,
             * not content.
             */
            private String quesAnswer;
            private String analysis;

            public int getCourseId() {
                return courseId;
            }

            public int getQuesId() {
                return quesId;
            }

            public int getQuesCategory() {
                return quesCategory;
            }

            public int getQuesType() {
                return quesType;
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

            public String getAnalysis() {
                return analysis;
            }
        }
    }
}
