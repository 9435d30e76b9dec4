/*
 * Models a word-list response: a status code wrapping a DataBean that carries an edition flag and
 * a list of ListBean word entries. The outer classes have only getters, so their private fields
 * can be filled only by reflection. ListBean implements Parcelable, so an entry can be written
 * into a Parcel and rebuilt from it. Its Parcel constructor and writeToParcel must handle the same
 * twelve fields in one shared order.
 */
package com.norbedex.english.bean;

import android.os.Parcel;
import android.os.Parcelable;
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

        public static class ListBean implements Parcelable {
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

            /**
             * Builds an empty entry for callers to fill through setters; any field left unset
             * stays 0 or null.
             */
            public ListBean() {
            }

            /**
             * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them:
             * three ints, eight strings, then one int. Reordering only one side shifts every later
             * read. For example, swapping word and wordExplain here alone would put the
             * explanation text into word.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                wordId = in.readInt();
                courseId = in.readInt();
                word = in.readString();
                wordExplain = in.readString();
                detail = in.readString();
                createTime = in.readString();
                voiceUk = in.readString();
                voiceUs = in.readString();
                speechUk = in.readString();
                speechUs = in.readString();
                selectFlag = in.readInt();
            }

            /**
             * The Parcelable contract looks for this public static CREATOR field. createFromParcel
             * delegates to the Parcel constructor, and newArray returns an array of the given size
             * holding only nulls.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because every field is an int or a String, so none holds a file
                // descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null, so a missing text field comes back as null after the
                // round trip. The flags argument is not used.
                dest.writeInt(id);
                dest.writeInt(wordId);
                dest.writeInt(courseId);
                dest.writeString(word);
                dest.writeString(wordExplain);
                dest.writeString(detail);
                dest.writeString(createTime);
                dest.writeString(voiceUk);
                dest.writeString(voiceUs);
                dest.writeString(speechUk);
                dest.writeString(speechUs);
                dest.writeInt(selectFlag);
            }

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
