/*
 * Wraps a response of an int code, a message and a DataBean that groups a batch id, a list of
 * ListBean question items and a list of Ques sentences. ListBean extends BaseObservable and marks
 * a subset of its getters with @Bindable, so data binding layouts can bind to those properties;
 * its fields mix question data (stem, options, answer, analysis, media) with word data (word,
 * voices, speech) and wrong-answer values. Setters only assign, and list setters keep the caller's
 * list reference.
 */
package com.norbedex.english.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.List;

public class DanCiBean {

    private int code;
    private String message;
    /**
     * Null until setData runs, so a chain such as getData().getList() needs the payload set first.
     */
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

        private String batchId;
        /**
         * list and sentenceList are separate and hold different element types; nothing here ties
         * an index in one to an index in the other.
         */
        private List<ListBean> list;
        private List<Ques> sentenceList;

        public List<Ques> getSentenceList() {
            return sentenceList;
        }

        public void setSentenceList(List<Ques> sentenceList) {
            this.sentenceList = sentenceList;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Shares its simple name with WordsBean.DataBean.ListBean used by CourseWordBean, so code
         * that uses both must qualify at least one of them.
         */
        public static class ListBean extends BaseObservable {

            private String addWrongTime;
            private String analysis;
            private String analysisVideo;
            /**
             * courseId is a long while quesId, quesCategory, quesType and subNo are ints, each
             * defaulting to 0 until set.
             */
            private long courseId;

            private String info;
            private String info2;
            /**
             * optionList and the four strings optionA to optionD are stored independently; setting
             * one does not update the other, so code that reads both must fill both.
             */
            private List<String> optionList;
            private String quesAnswer;
            private int quesCategory;
            private int quesId;
            private String quesStem;
            private int quesType;
            private int subNo;
            private String tag;


            /**
             * These six strings start empty rather than null, so getters such as getQuesTopic and
             * getOptionA return "" until a setter replaces the value; the other String fields in
             * this class start null.
             */
            private String quesTopic = "";
            private String quesMediaUrl = "";
            private String optionA = "";
            private String optionB = "";
            private String optionC = "";
            private String optionD = "";
            private String word;
            private String voiceUk;
            private String voiceUs;
            private String speechUs;
            private String speechUk;
            /**
             * wrongCount is a String, not a number, so counting or ordering by it needs parsing by
             * the caller.
             */
            private String wrongCount;

            public String getInfo2() {
                return info2;
            }

            public void setInfo2(String info2) {
                this.info2 = info2;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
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

            public String getSpeechUs() {
                return speechUs;
            }

            public void setSpeechUs(String speechUs) {
                this.speechUs = speechUs;
            }

            public String getSpeechUk() {
                return speechUk;
            }

            public void setSpeechUk(String speechUk) {
                this.speechUk = speechUk;
            }

            /**
             * Only getters carrying this annotation feed data binding from this class; info has
             * one, while info2, quesStem, subNo, word and addWrongTime do not.
             */
            @Bindable
            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getAddWrongTime() {
                return addWrongTime;
            }

            public void setAddWrongTime(String addWrongTime) {
                this.addWrongTime = addWrongTime;
            }

            public String getWrongCount() {
                return wrongCount;
            }

            public void setWrongCount(String wrongCount) {
                this.wrongCount = wrongCount;
            }

            @Bindable
            public String getAnalysisVideo() {
                return analysisVideo;
            }

            public void setAnalysisVideo(String analysisVideo) {
                this.analysisVideo = analysisVideo;
            }

            /**
             * Returns the stored list reference itself, so changes made through it show in this
             * bean.
             */
            @Bindable
            public List<String> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<String> optionList) {
                this.optionList = optionList;
            }

            @Bindable
            public int getQuesId() {
                return quesId;
            }

            public void setQuesId(int quesId) {
                this.quesId = quesId;
            }

            @Bindable
            public long getCourseId() {
                return courseId;
            }

            public void setCourseId(long courseId) {
                this.courseId = courseId;
            }

            public String getQuesStem() {
                return quesStem;
            }

            public void setQuesStem(String quesStem) {
                this.quesStem = quesStem;
            }

            @Bindable
            public int getQuesCategory() {
                return quesCategory;
            }

            public void setQuesCategory(int quesCategory) {
                this.quesCategory = quesCategory;
            }

            @Bindable
            public int getQuesType() {
                return quesType;
            }

            public void setQuesType(int quesType) {
                this.quesType = quesType;
            }

            public int getSubNo() {
                return subNo;
            }

            public void setSubNo(int subNo) {
                this.subNo = subNo;
            }

            @Bindable
            public String getQuesTopic() {
                return quesTopic;
            }

            public void setQuesTopic(String quesTopic) {
                this.quesTopic = quesTopic;
            }

            @Bindable
            public String getQuesMediaUrl() {
                return quesMediaUrl;
            }

            public void setQuesMediaUrl(String quesMediaUrl) {
                this.quesMediaUrl = quesMediaUrl;
            }

            @Bindable
            public String getOptionA() {
                return optionA;
            }

            public void setOptionA(String optionA) {
                this.optionA = optionA;
            }

            @Bindable
            public String getOptionB() {
                return optionB;
            }

            @Bindable
            public void setOptionB(String optionB) {
                this.optionB = optionB;
            }

            @Bindable
            public String getOptionC() {
                return optionC;
            }

            public void setOptionC(String optionC) {
                this.optionC = optionC;
            }

            @Bindable
            public String getOptionD() {
                return optionD;
            }

            public void setOptionD(String optionD) {
                this.optionD = optionD;
            }

            @Bindable
            public String getQuesAnswer() {
                return quesAnswer;
            }

            public void setQuesAnswer(String quesAnswer) {
                this.quesAnswer = quesAnswer;
            }

            @Bindable
            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            /**
             * tag has no initializer, so getTag returns null until setTag runs.
             */
            @Bindable
            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
