/*
 * Holds one scored sentence: its text, begin and end indexes, start and end values, an overall
 * score, and a nullable list of DetailX entries. It uses the same flag-prefixed parcel format as
 * Result. Result writes each SentenceX inline, with no length prefix, so this writer and
 * createFromParcel must agree field for field. Otherwise everything after it in the enclosing
 * parcel is misread.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class SentenceX(
    val beginIndex: Int?,
    val details: List<DetailX?>?,
    val end: Int?,
    val endIndex: Int?,
    val overall: Int?,
    val sentence: String?,
    val start: Int?
) : Parcelable {

    // Each nullable value or list element is preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (beginIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(beginIndex)
        }
        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count follows the flag; for example, details [d1, null] is written as 1,
            // 2, 1, the fields of d1, then 0.
            parcel.writeInt(details.size)
            for (detail in details) {
                if (detail == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Each DetailX is written inline, so its own reader must consume exactly what
                    // it writes here.
                    detail.writeToParcel(parcel, flags)
                }
            }
        }
        if (end == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(end)
        }
        if (endIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(endIndex)
        }
        if (overall == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(overall)
        }
        // The sentence text needs no flag, because writeString and readString handle null
        // themselves.
        parcel.writeString(sentence)
        if (start == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(start)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SentenceX> {
        override fun createFromParcel(parcel: Parcel): SentenceX {
            // The reading order is beginIndex, details, end, endIndex, overall, sentence, start,
            // which matches writeToParcel; each flag readInt is evaluated immediately before its
            // value.
            return SentenceX(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    // Null elements are restored at their original index wherever the element flag
                    // is 0.
                    if (parcel.readInt() == 0) null else DetailX.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * Used when an array of SentenceX is read from a parcel.
         */
        override fun newArray(size: Int): Array<SentenceX?> {
            return arrayOfNulls(size)
        }
    }
}
