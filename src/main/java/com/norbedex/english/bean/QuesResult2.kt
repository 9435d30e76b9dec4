/*
 * Holds one answered question's identifiers, the user's answer and a result flag, and parcels them
 * as three ints, one string and one int in declaration order, which the Parcel constructor must
 * mirror.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class QuesResult2(
    val quesId: Int,
    val quesCategory: Int,
    val quesType: Int,
    val userAnswer: String,
    val resultFlag: Int,
) : Parcelable{
    /**
     * userAnswer is read with !!, so a parcel holding a null string there throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quesId)
        parcel.writeInt(quesCategory)
        parcel.writeInt(quesType)
        parcel.writeString(userAnswer)
        parcel.writeInt(resultFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuesResult2> {
        override fun createFromParcel(parcel: Parcel): QuesResult2 {
            return QuesResult2(parcel)
        }

        override fun newArray(size: Int): Array<QuesResult2?> {
            return arrayOfNulls(size)
        }
    }
}
