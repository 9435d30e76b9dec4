/*
 * Holds a nullable id, content, address and option type, and copies them through an Android Parcel
 * in a fixed order: the id marker and value, then three strings.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class Details(
    val picAudId: Int?,
    val content: String?,
    val picAudAddr: String?,
    val optionType:String?
):Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a 0 marker gives a null picAudId.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * A null picAudId is written as a single 0, otherwise as 1 followed by the value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        picAudId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(content)
        parcel.writeString(picAudAddr)
        parcel.writeString(optionType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Details> {
        override fun createFromParcel(parcel: Parcel): Details {
            return Details(parcel)
        }

        override fun newArray(size: Int): Array<Details?> {
            return arrayOfNulls(size)
        }

    }
}
