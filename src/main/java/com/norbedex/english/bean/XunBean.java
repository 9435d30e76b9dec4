/*
 * Holds one parsed server reply: a numeric code, a message and one data object. The data object
 * carries a user's course record, a set of integer drill flags and a nested category object. The
 * classes only hold fields, and Gson fills them by field name. DrillCategoryBean is the only place
 * where the JSON keys differ from the field names. No method does more than read or write its own
 * field, so there is no call order to keep.
 */
package com.norbedex.english.bean;

import com.google.gson.annotations.SerializedName;

public class XunBean {
    /**
     * Filled from the reply's code key; as a primitive int it stays 0 when the reply lacks that
     * key, never null.
     */
    private int code;
    private String message;
    /**
     * A single object here, while XunLianbean's data is a list; if the key is missing or null the
     * getter returns null, so callers must check it before reading the course fields.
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

    /**
     * Static, so it can be constructed on its own without an enclosing XunBean instance.
     */
    public static class DataBean {
        /**
         * userId and courseId are primitive long, so an absent key reads as 0; XunLianbean uses
         * Long for courseId, where an absent key reads as null.
         */
        private long userId;
        private long courseId;
        private int ofBook;
        /**
         * finishFlag and the seven drill flags are plain ints kept as received; nothing here
         * checks their range, so any integer the reply carries is stored.
         */
        private int finishFlag;
        private int wordDrillFlag;
        private int hearDrillFlag;
        private int writeDrillFlag;
        private int speakDrillFlag;
        private int grammarDrillFlag;
        private int complexDrillFlag;
        private int sentenceDrillFlag;
        /**
         * Null when the reply has no drillCategory object.
         */
        private DrillCategoryBean drillCategory;

        public int getSentenceDrillFlag() {
            return sentenceDrillFlag;
        }

        public void setSentenceDrillFlag(int sentenceDrillFlag) {
            this.sentenceDrillFlag = sentenceDrillFlag;
        }

        public int getComplexDrillFlag() {
            return complexDrillFlag;
        }

        public void setComplexDrillFlag(int complexDrillFlag) {
            this.complexDrillFlag = complexDrillFlag;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getOfBook() {
            return ofBook;
        }

        public void setOfBook(int ofBook) {
            this.ofBook = ofBook;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public int getFinishFlag() {
            return finishFlag;
        }

        public void setFinishFlag(int finishFlag) {
            this.finishFlag = finishFlag;
        }

        public DrillCategoryBean getDrillCategory() {
            return drillCategory;
        }

        public void setDrillCategory(DrillCategoryBean drillCategory) {
            this.drillCategory = drillCategory;
        }

        public int getWordDrillFlag() {
            return wordDrillFlag;
        }

        public void setWordDrillFlag(int wordDrillFlag) {
            this.wordDrillFlag = wordDrillFlag;
        }

        public int getHearDrillFlag() {
            return hearDrillFlag;
        }

        public void setHearDrillFlag(int hearDrillFlag) {
            this.hearDrillFlag = hearDrillFlag;
        }

        public int getWriteDrillFlag() {
            return writeDrillFlag;
        }

        public void setWriteDrillFlag(int writeDrillFlag) {
            this.writeDrillFlag = writeDrillFlag;
        }

        public int getSpeakDrillFlag() {
            return speakDrillFlag;
        }

        public void setSpeakDrillFlag(int speakDrillFlag) {
            this.speakDrillFlag = speakDrillFlag;
        }

        public int getGrammarDrillFlag() {
            return grammarDrillFlag;
        }

        public void setGrammarDrillFlag(int grammarDrillFlag) {
            this.grammarDrillFlag = grammarDrillFlag;
        }

        public static class DrillCategoryBean {
            // Values of the JSON object keyed "5" to "9"
            @SerializedName("5")
            private String level5;
            @SerializedName("6")
            private String level6;
            @SerializedName("7")
            private String level7;
            @SerializedName("8")
            private String level8;
            @SerializedName("9")
            private String level9;

            public String getLevel5() {
                return level5;
            }

            public void setLevel5(String level5) {
                this.level5 = level5;
            }

            public String getLevel6() {
                return level6;
            }

            public void setLevel6(String level6) {
                this.level6 = level6;
            }

            public String getLevel7() {
                return level7;
            }

            public void setLevel7(String level7) {
                this.level7 = level7;
            }

            public String getLevel8() {
                return level8;
            }

            public void setLevel8(String level8) {
                this.level8 = level8;
            }

            public String getLevel9() {
                return level9;
            }

            public void setLevel9(String level9) {
                this.level9 = level9;
            }
        }
    }
}
