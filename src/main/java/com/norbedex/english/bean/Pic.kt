/*
 * Holds a question id with its content and makes the pair parcelable. The nullable quesId is
 * written as a presence flag followed by the value.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class Pic(
    val quesId: Int?,
    val content: String?
) : Parcelable {
    /**
     * A null quesId was written as a single 0, so the next read after that flag is content.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 1 then quesId, for example 1 then 7, lets the reader tell a real id from null.
        if (quesId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(quesId)
        }
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            return Pic(parcel)
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
