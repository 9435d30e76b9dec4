/*
 * Carries one question's fields, an Integer id and twenty-two Strings, and implements Parcelable
 * so it can be flattened into an Android Parcel and rebuilt. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor reads them back in that same order, so the two lists must
 * change together. CREATOR is the entry point Android uses to reach that constructor. No field has
 * a setter and the only declared constructor takes a Parcel.
 */
package com.norbedex.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Ques implements Parcelable {
    /**
     * Being an Integer, the id can be null, which is why the Parcel format writes a presence
     * marker before it.
     */
    private Integer quesId;
    private String quesType;
    private String stem;
    private String chStem;
    private String stemList;
    private String quesImg;
    private String quesVid;
    private String quesAud1;
    private String quesSource;
    private String trueOption;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionF;
    private String optionG;
    private String optionH;
    private String analysis;
    private String analysisVideo;
    private String timeAxisInfo;
    private String resultFlag;
    private String userAnswer;

    public Integer getQuesId() {
        return quesId;
    }

    public String getQuesType() {
        return quesType;
    }

    public String getStem() {
        return stem;
    }

    public String getChStem() {
        return chStem;
    }

    public String getStemList() {
        return stemList;
    }

    public String getQuesImg() {
        return quesImg;
    }

    public String getQuesVid() {
        return quesVid;
    }

    public String getQuesAud1() {
        return quesAud1;
    }

    public String getQuesSource() {
        return quesSource;
    }

    public String getTrueOption() {
        return trueOption;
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

    public String getOptionE() {
        return optionE;
    }

    public String getOptionF() {
        return optionF;
    }

    public String getOptionG() {
        return optionG;
    }

    public String getOptionH() {
        return optionH;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAnalysisVideo() {
        return analysisVideo;
    }

    public String getTimeAxisInfo() {
        return timeAxisInfo;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Must read in exactly the order writeToParcel writes; reading one field out of order shifts
     * every later value into the wrong field.
     */
    protected Ques(Parcel in) {
        // Reads the presence marker first. A marker of 0 gives null with no further read; any
        // other marker means the next int is read as the id. For example, id 42 is written as 1
        // then 42, so the marker 1 is not 0 and 42 is read.
        quesId = in.readInt() == 0 ? null : in.readInt();
        quesType = in.readString();
        stem = in.readString();
        chStem = in.readString();
        stemList = in.readString();
        quesImg = in.readString();
        quesVid = in.readString();
        quesAud1 = in.readString();
        quesSource = in.readString();
        trueOption = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        optionD = in.readString();
        optionE = in.readString();
        optionF = in.readString();
        optionG = in.readString();
        optionH = in.readString();
        analysis = in.readString();
        analysisVideo = in.readString();
        timeAxisInfo = in.readString();
        resultFlag = in.readString();
        userAnswer = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding a Ques from a Parcel, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Creator<Ques> CREATOR = new Creator<Ques>() {
        @Override
        public Ques createFromParcel(Parcel in) {
            return new Ques(in);
        }

        @Override
        public Ques[] newArray(int size) {
            // Returns an array of the given size whose elements start as null.
            return new Ques[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for a null id, or 1 followed by the value, because writeInt cannot carry null;
        // unboxing a null Integer here would throw NullPointerException.
        if (quesId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(quesId);
        }
        // The string fields follow in declaration order, the same order the constructor reads
        // them.
        dest.writeString(quesType);
        dest.writeString(stem);
        dest.writeString(chStem);
        dest.writeString(stemList);
        dest.writeString(quesImg);
        dest.writeString(quesVid);
        dest.writeString(quesAud1);
        dest.writeString(quesSource);
        dest.writeString(trueOption);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(optionD);
        dest.writeString(optionE);
        dest.writeString(optionF);
        dest.writeString(optionG);
        dest.writeString(optionH);
        dest.writeString(analysis);
        dest.writeString(analysisVideo);
        dest.writeString(timeAxisInfo);
        dest.writeString(resultFlag);
        dest.writeString(userAnswer);
    }
}
