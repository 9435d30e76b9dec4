/*
 * Packs a video's id, auth, URL, duration and cover URL into a Parcel and rebuilds it.
 * writeToParcel writes the fields in declaration order, and the secondary constructor, reached
 * through CREATOR, reads them back in that same order, so any field change must touch both.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class EncryptedVideoInfo(
    val videoId: String?,
    val playAuth: String?,
    val playUrl: String?,
    val duration: Float?,
    val coverURL: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString()
    ) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(playAuth)
        parcel.writeString(playUrl)
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(duration)
        }
        parcel.writeString(coverURL)
    }

    companion object CREATOR : Parcelable.Creator<EncryptedVideoInfo> {
        override fun createFromParcel(parcel: Parcel): EncryptedVideoInfo {
            return EncryptedVideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<EncryptedVideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
