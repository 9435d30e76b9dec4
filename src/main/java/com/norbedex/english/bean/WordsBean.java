package com.norbedex.english.bean;

import java.util.List;

public class WordsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean edition;
        private List<ListBean> list;

        public boolean isEdition() {
            return edition;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int wordId;
            private int courseId;
            private String word;
            private String wordExplain;
            private String detail;
            private String createTime;
            private String voiceUk;
            private String voiceUs;
            private String speechUk;
            private String speechUs;
            private int selectFlag;

            public int getId() {
                return id;
            }

            public int getWordId() {
                return wordId;
            }

            public void setWordId(int wordId) {
                this.wordId = wordId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getWordExplain() {
                return wordExplain;
            }

            public void setWordExplain(String wordExplain) {
                this.wordExplain = wordExplain;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getVoiceUk() {
                return voiceUk;
            }

            public void setVoiceUk(String voiceUk) {
                this.voiceUk = voiceUk;
            }

            public String getVoiceUs() {
                return voiceUs;
            }

            public void setVoiceUs(String voiceUs) {
                this.voiceUs = voiceUs;
            }

            public String getSpeechUk() {
                return speechUk;
            }

            public void setSpeechUk(String speechUk) {
                this.speechUk = speechUk;
            }

            public String getSpeechUs() {
                return speechUs;
            }

            public void setSpeechUs(String speechUs) {
                this.speechUs = speechUs;
            }

            public int getSelectFlag() {
                return selectFlag;
            }

            public void setSelectFlag(int selectFlag) {
                this.selectFlag = selectFlag;
            }
        }
    }
}
