/*
 * Lets an optional code and message travel through an Android Parcel, so writing and reading must
 * handle the same fields in the same order.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class Warning(
    val code: Int?,
    val message: String?
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading flag marks whether a code follows
        if (code == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(code)
        }
        out.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Warning> {
        override fun createFromParcel(parcel: Parcel): Warning {
            // A 0 flag gives a null code without reading another int, and any other flag means the
            // next int is the code.
            return Warning(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Warning?> {
            return arrayOfNulls(size)
        }
    }
}
