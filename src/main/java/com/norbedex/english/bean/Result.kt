/*
 * Holds one scoring result, which has integer scores for overall, fluency, integrity,
 * pronunciation, rhythm and speed, a duration, two version strings, and nullable lists of
 * SentenceX and Warning entries, and lets it be passed through an Android Parcel. A Parcel stores
 * no field names, so writeToParcel and CREATOR.createFromParcel must visit the fields in exactly
 * the same order. Adding, removing or reordering a property means changing both methods together.
 * Nested sentences and warnings are written inline into the same parcel and read back at the same
 * position by their own creators.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class Result(
    val duration: String?,
    val fluency: Int?,
    val integrity: Int?,
    val kernel_version: String?,
    val overall: Int?,
    val pronunciation: Int?,
    val resource_version: String?,
    val rhythm: Int?,
    val sentences: List<SentenceX?>?,
    val speed: Int?,
    val warning: List<Warning?>?
) : Parcelable {

    // Each nullable value or list element is preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag, because writeString accepts null and readString returns
        // it.
        parcel.writeString(duration)
        if (fluency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fluency)
        }
        if (integrity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(integrity)
        }
        parcel.writeString(kernel_version)
        if (overall == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(overall)
        }
        if (pronunciation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pronunciation)
        }
        parcel.writeString(resource_version)
        if (rhythm == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rhythm)
        }
        if (sentences == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes after the flag so the reader can rebuild a list of exactly that
            // length; for example, [s1, null] is written as 1, 2, 1, the fields of s1, then 0.
            parcel.writeInt(sentences.size)
            for (sentence in sentences) {
                if (sentence == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // The sentence is written with no length prefix, so SentenceX's writer and
                    // reader must use exactly the same values, or every later field of this Result
                    // is read from the wrong position.
                    sentence.writeToParcel(parcel, flags)
                }
            }
        }
        if (speed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(speed)
        }
        if (warning == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(warning.size)
            for (item in warning) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which is why this
     * companion object has that name.
     */
    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            // Arguments are evaluated from left to right, so each flag read is followed at once by
            // its value; if fluency was written as a single 0, the next readInt is the integrity
            // flag.
            return Result(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    // List(n) runs this lambda n times in index order, and an element is null
                    // wherever its flag is 0.
                    if (parcel.readInt() == 0) null else SentenceX.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    if (parcel.readInt() == 0) null else Warning.createFromParcel(parcel)
                })
        }

        /**
         * Used when an array of Result is read from a parcel.
         */
        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
