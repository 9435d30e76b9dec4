/*
 * Holds one evaluation response and carries it between Android components through a Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so the two must change together. The nullable eof and the nested result each
 * get a leading 0/1 presence int.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class ParaEvalBean(
    val applicationId: String?,
    val audioUrl: String?,
    val dtLastResponse: String?,
    val eof: Int?,
    val recordId: String?,
    val refText: String?,
    val result: Result?,
    val tokenId: String?,
    var localAudioUrl:String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them. For eof, the first readInt is the flag
     * and the second is the value, so eof=5 arrives as 1 then 5, while null arrives as a lone 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) Result.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationId)
        parcel.writeString(audioUrl)
        parcel.writeString(dtLastResponse)
        // The flag comes first, so the reader knows whether a value int follows.
        if (eof == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(eof)
        }
        parcel.writeString(recordId)
        parcel.writeString(refText)
        // Result writes its own fields inline here, so its bytes sit between refText and tokenId.
        // Result.CREATOR must read exactly what it writes.
        if (result == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
        parcel.writeString(tokenId)
        parcel.writeString(localAudioUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which Parcelable unmarshalling requires.
     */
    companion object CREATOR : Parcelable.Creator<ParaEvalBean> {
        override fun createFromParcel(parcel: Parcel): ParaEvalBean {
            return ParaEvalBean(parcel)
        }

        /**
         * Returns an all-null array sized for the caller to fill.
         */
        override fun newArray(size: Int): Array<ParaEvalBean?> {
            return arrayOfNulls(size)
        }
    }

}
