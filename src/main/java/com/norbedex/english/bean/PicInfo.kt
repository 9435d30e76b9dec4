/*
 * Holds an id with content and makes the pair parcelable. The nullable id gets a flag int before
 * the value, and content follows.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class PicInfo(
    val id: Int?,
    val content: String?
) : Parcelable {
    /**
     * Mirrors writeToParcel: the flag first, then id only when the flag is nonzero, then content.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * The id is written as 0 when absent, or as 1 followed by the id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicInfo> {
        override fun createFromParcel(parcel: Parcel): PicInfo {
            return PicInfo(parcel)
        }

        override fun newArray(size: Int): Array<PicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
