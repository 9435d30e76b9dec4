/*
 * Holds a word, its nullable start, end and score integers and its parts, and moves them through
 * an Android Parcel. The Parcel constructor and writeToParcel must agree on order: five nullable
 * ints, the word string, then the parts list.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class DetailX(
    val charType: Int?,
    val end: Int?,//이단어가원문에서의끝결속위치
    val overall: Int?,//종합평가(문장)
    val prominence: Int?,
    val start: Int?,//이단어가원문에서의시작위치
    val word: String?,//원문단어
    val word_parts: List<WordPart?>?
):Parcelable {
    /**
     * Reads in writeToParcel's order; each marker int decides whether a value int follows, so any
     * mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.let {
            // A 0 marker gives a null list; otherwise a count follows, and each element has its
            // own null marker before its WordPart data.
            if (parcel.readInt() == 0) null else ArrayList<WordPart?>().apply {
                repeat(parcel.readInt()) {
                    add(
                        if (parcel.readInt() == 0) null else WordPart.createFromParcel(parcel)
                    )
                }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        charType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        end?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        overall?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        prominence?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        start?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(word)

        // Writes marker 1, the size, then per part 1 plus its data or a lone 0, so [p, null]
        // becomes 1, 2, 1, p's data, 0.
        word_parts?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach{wordPart ->
                wordPart?.let {
                    parcel.writeInt(1)
                    wordPart.writeToParcel(parcel, flags)
                } ?: parcel.writeInt(0)
            }

        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it; createFromParcel hands the Parcel to
     * the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<DetailX> {
        override fun createFromParcel(parcel: Parcel): DetailX {
            return DetailX(parcel)
        }

        override fun newArray(size: Int): Array<DetailX?> {
            return arrayOfNulls(size)
        }

    }
}
