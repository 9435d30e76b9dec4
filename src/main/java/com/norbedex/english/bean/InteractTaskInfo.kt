/*
 * Packs an interactive task, its optional question list and its optional EncryptedVideoInfo into a
 * Parcel and rebuilds it in CREATOR.createFromParcel. Each nullable non-string value is preceded
 * by an int marker, 0 for null and 1 for present, and nested objects delegate to their own
 * writeToParcel and CREATOR. The write and read sequences must stay in the same order, since a
 * Parcel is read positionally and one missing marker shifts every later field.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class InteractTaskInfo(
    val id: Int?,
    val channel: String?,
    val channelInfo: String?,
    val playAuth: String?,
    val playUrl: String?,
    val resourceType: String?,
    val quesList: List<Ques?>?,
    val encryptedVideoInfo: EncryptedVideoInfo?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(channel)
        parcel.writeString(channelInfo)
        parcel.writeString(playAuth)
        parcel.writeString(playUrl)
        parcel.writeString(resourceType)
        if (quesList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The layout is marker 1, then the size, then for each element its own marker and, if
            // present, its fields; for example, [q, null] writes 1, 2, 1, q's fields, 0.
            quesList.size.let {
                parcel.writeInt(it)
                for (i in 0 until it) {
                    val ques = quesList[i]
                    if (ques == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        ques.writeToParcel(parcel, flags)
                    }
                }
            }
        }
        // Here let only names the value; the null check inside picks the marker.
        encryptedVideoInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<InteractTaskInfo> {
        override fun createFromParcel(parcel: Parcel): InteractTaskInfo {
            // Reads the id marker first; only a nonzero marker consumes the following int.
            val id = parcel.readInt().let { it ->
                if (it == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            }
            val channel: String? = parcel.readString()
            val channelInfo: String? = parcel.readString()
            val playAuth: String? = parcel.readString()
            val playUrl: String? = parcel.readString()
            val resourceType: String? = parcel.readString()
            val quesList = parcel.readInt().let {
                if (it == 0) {
                    null
                } else {
                    // Reads exactly size element markers, adding null for 0 and a Ques parsed from
                    // the parcel otherwise, so an empty list round-trips as an empty list rather
                    // than null.
                    parcel.readInt().let { size ->
                        val list = mutableListOf<Ques?>()
                        list.let {
                            for (i in 0 until size) {
                                if (parcel.readInt() == 0) {
                                    list.add(null)
                                } else {
                                    list.add(Ques.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                        list
                    }
                }
            }
            val encryptedVideoInfo = parcel.readInt().let {
                if (it == 0) {
                    null
                } else {
                    EncryptedVideoInfo.CREATOR.createFromParcel(parcel)
                }
            }
            return InteractTaskInfo(
                id,
                channel,
                channelInfo,
                playAuth,
                playUrl,
                resourceType,
                quesList,
                encryptedVideoInfo
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<InteractTaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
