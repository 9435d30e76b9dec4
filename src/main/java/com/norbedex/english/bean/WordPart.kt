/*
 * Holds a slice of text with its begin and end index, a type code and the string itself, and can
 * be passed through an Android Parcel. writeToParcel and createFromParcel must handle the fields
 * in the same order: beginIndex, charType, endIndex, then part.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class WordPart(
    val beginIndex: Int?,
    val charType: Int?,
    val endIndex: Int?,
    val part: String?
) : Parcelable {

    // Each nullable Int is written as a presence flag (0 or 1) followed by its value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        beginIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)

        charType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)

        endIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)

        // part is written last, which matches the final readString call in createFromParcel.
        parcel.writeString(part)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordPart> {
        /**
         * Reads a flag for each Int. A zero flag gives null without reading a value, and any other
         * flag reads the next Int. For example, the values 1,5,0,1,9 give 5, null, 9.
         */
        override fun createFromParcel(parcel: Parcel): WordPart {
            return WordPart(
                    parcel.readInt().takeUnless {
                      it == 0
                    }?.run {
                        parcel.readInt()
                    },
                    parcel.readInt().takeUnless {
                        it == 0
                    }?.run {
                        parcel.readInt()
                    },
                    parcel.readInt().takeUnless {
                        it == 0
                    }?.run {
                        parcel.readInt()
                    },
                    parcel.readString(),
            )
        }

        /**
         * Returns an all-null array of the requested size for reading arrays of WordPart.
         */
        override fun newArray(size: Int): Array<WordPart?> {
            return arrayOfNulls(size)
        }
    }
}
