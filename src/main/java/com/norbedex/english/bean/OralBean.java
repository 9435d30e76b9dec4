/*
 * Holds a response whose DataBean carries two lists, TextListBean and SentencesBean, plus file and
 * picture URLs and an optional togetherVoiceType. Text entries expose only their textEn and textCn
 * for reading, while their remark, score and click can only be written. Sentence entries can be
 * read, and their click can be toggled.
 */
package com.norbedex.english.bean;

import java.util.List;

public class OralBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TextListBean> textList;
        private String fileUrl;
        private String picUrl;
        /**
         * Declared as Integer, not int, so it is null when unset; unboxing it to int without a
         * null check throws NullPointerException.
         */
        private Integer togetherVoiceType;
        private List<SentencesBean> sentences;

        public List<TextListBean> getTextList() {
            return textList;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public Integer getTogetherVoiceType() {
            return togetherVoiceType;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public static class TextListBean {
            private String textEn;
            private String textCn;
            private String remark;
            /**
             * score starts at 0 and changes only through setScore.
             */
            private int score;
            private boolean click;

            public String getTextEn() {
                return textEn;
            }

            public String getTextCn() {
                return textCn;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }

        public static class SentencesBean {
            private String textEn;
            private String textCn;
            private String textAudio;
            /**
             * click starts false and is the only field of SentencesBean with a setter, so it is
             * the one piece of state a caller can change.
             */
            private boolean click;

            public String getTextEn() {
                return textEn;
            }

            public String getTextCn() {
                return textCn;
            }

            public String getTextAudio() {
                return textAudio;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
