/*
 * Holds one question's evaluation result as nullable strings and moves it through an Android
 * Parcel. The Parcel constructor must read in exactly the order writeToParcel writes: twelve
 * strings, an int presence flag for the optional nested question, then timeAxisInfo. Marking ques
 * with @Transient makes serializers that honor transient fields skip it, but the parcel path still
 * carries it.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 问题通用返回体
 */
data class QuesResult(
    var accuracy: String? = "",
    var fluency: String? = "",
    var integrity: String? = "",
    var isTrue: String? = "0",
    var myAud: String? = "",//我的录音地址
    var quesId: String? = "",//题目标识,题目Id
    var quesResult: String? = "",//评测结果 ，识别结果
    var quesType: String? = "",
    var score: String? = "0",
    var remark: String? = "",
    var submitFlag: String? = null,
    var sayNum: String? = null,//第几次录音
    @Transient
    var ques: Ques? = null,//题目类
    //回放时间轴数据
    var timeAxisInfo: String? = null
) : Parcelable {
    /**
     * A flag of 0 yields a null ques; any other value makes the nested Ques read its own fields
     * from this same parcel before timeAxisInfo is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else Ques.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accuracy)
        parcel.writeString(fluency)
        parcel.writeString(integrity)
        parcel.writeString(isTrue)
        parcel.writeString(myAud)
        parcel.writeString(quesId)
        parcel.writeString(quesResult)
        parcel.writeString(quesType)
        parcel.writeString(score)
        parcel.writeString(remark)
        parcel.writeString(submitFlag)
        parcel.writeString(sayNum)
        // presence flag followed by the question itself
        val ques = this.ques
        // The 0 or 1 marker tells the reader whether Ques data follows, since a missing question
        // could not otherwise be told apart from the next string.
        if (ques == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ques.writeToParcel(parcel, flags)
        }
        // Written after the nested question's data, so the reader has to consume the Ques before
        // reading this.
        parcel.writeString(timeAxisInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuesResult> {
        override fun createFromParcel(parcel: Parcel): QuesResult {
            return QuesResult(parcel)
        }

        override fun newArray(size: Int): Array<QuesResult?> {
            return arrayOfNulls(size)
        }
    }


}
