/*
 * Holds one sentence record (ids, stem texts and audio, score fields, mentor feedback, counters)
 * together with mutable playing and recording flags, and lets it travel through an Android Parcel.
 * A Parcel stores bare values without names, so writeToParcel and CREATOR.createFromParcel must
 * handle the properties in exactly the same sequence. Each nullable Int or Boolean is preceded by
 * a presence int, 0 for null and 1 for a following value. Adding, removing or reordering a
 * property means changing both methods in step.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The trailing var properties have defaults, so callers can build an instance from the data fields
 * alone, yet these flags and the list are still parceled and survive the round trip.
 */
data class Sentence(
    val stemId: Int?,
    val wocoId: Int?,
    val enStem: String?,
    val chStem: String?,
    val stemAud: String?,
    val score: Int?,
    val fluency: Int?,
    val accuracy: Int?,
    val integrity: Int?,
    val myAud: String?,
    val remark: String?,
    val mentorFeedback: String?,
    val mentorFeedbackAud: String?,
    val mentorEnname: String?,
    val mentorNickname: String?,
    val starNum: Int?,
    val mentorFeedbackAudSize: String?,
    val exerNum: Int?,
    val submitFlag: Int?,
    var initPlaying: Boolean = false,
    var isPlaying: Boolean? = null,
    var isRecording: Boolean? = null,
    var sentssBeanList: List<SentssBean>? = null,
    var initPlaying2: Boolean = false,
    var isPlaying2: Boolean? = null,
    var initPlaying3: Boolean = false,
    var isPlaying3: Boolean? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Sentence> {
        override fun createFromParcel(parcel: Parcel): Sentence {
            // Arguments are evaluated left to right and each read consumes the next slot, so for
            // stemId a marker of 0 gives null and no value is read, while a marker of 1 makes the
            // next readInt the value.
            return Sentence(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    // The count read here is the one written by writeToParcel just before the
                    // elements, so exactly that many parcelables are read back.
                    val size = parcel.readInt()
                    val list = ArrayList<SentssBean?>(size)
                    repeat(size) {
                        // Sentence's class loader is passed so the element type named in the
                        // parcel can be resolved when it is recreated.
                        list.add(parcel.readParcelable(Sentence::class.java.classLoader))
                    }
                    // Elements are kept exactly as read, without null checks
                    list as List<SentssBean>
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * The array is returned empty; the caller fills in the slots.
         */
        override fun newArray(size: Int): Array<Sentence?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero flags the object as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the marker first lets the reader decide whether a value int follows; skipping it
        // would shift every later read by one slot.
        if (stemId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(stemId)
        }
        if (wocoId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(wocoId)
        }
        // Strings carry no marker because Parcel.writeString records null itself and readString
        // returns it.
        parcel.writeString(enStem)
        parcel.writeString(chStem)
        parcel.writeString(stemAud)
        if (score == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(score)
        }
        if (fluency == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(fluency)
        }
        if (accuracy == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(accuracy)
        }
        if (integrity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(integrity)
        }
        parcel.writeString(myAud)
        parcel.writeString(remark)
        parcel.writeString(mentorFeedback)
        parcel.writeString(mentorFeedbackAud)
        parcel.writeString(mentorEnname)
        parcel.writeString(mentorNickname)
        if (starNum == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(starNum)
        }
        parcel.writeString(mentorFeedbackAudSize)
        if (exerNum == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(exerNum)
        }
        if (submitFlag == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(submitFlag)
        }
        // Non-null Booleans are written as 1 or 0 without a marker and read back as readInt() !=
        // 0.
        parcel.writeInt(if (initPlaying) 1 else 0)
        if (isPlaying == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            parcel.writeInt(if (isPlaying!!) 1 else 0)
        }
        if (isRecording == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecording!!) 1 else 0)
        }
        // A null list writes only the 0 marker; otherwise the marker, the size and then each
        // element with its class name via writeParcelable.
        if (sentssBeanList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sentssBeanList!!.size)
            sentssBeanList!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeInt(if (initPlaying2) 1 else 0)
        if (isPlaying2 == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaying2!!) 1 else 0)
        }
        // These are the final slots, and createFromParcel reads them last.
        parcel.writeInt(if (initPlaying3) 1 else 0)
        if (isPlaying3 == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaying3!!) 1 else 0)
        }

    }
}
