/*
 * Flattens a question-type task record into an Android Parcel and rebuilds it from one, so it can
 * be passed between components. writeToParcel writes the fields in one fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Strings are written directly, while
 * nullable ints, nested objects and lists each start with an int flag: 0 means null and 1 means
 * present. A field added, removed or moved in one method must change at the same position in the
 * other, or every later read is misaligned.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

//题型
data class QuestionTypeBean(
    val interList: String?,
    val isFree: Int?,
    val jyList: String?,
    val picList: List<Pic>?,
    val quesList: List<Ques>?,
    val jyTaskInfo: JyTaskInfo?,
    val interactTaskInfo: InteractTaskInfo?,
    val taskId: Int?,  //  任务id
    val taskName: String?, // 任务名
    val taskType: String?,
    val picInfo: PicInfo?,
    val zhentiResultList: List<Ques>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionTypeBean> =
            object : Parcelable.Creator<QuestionTypeBean> {
                // Lists are read with a per-element null flag, matching writeToParcel
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): QuestionTypeBean {
                    val interList = parcel.readString()
                    // The flag is read before the value, so a null written as a single 0 consumes
                    // one int, while isFree = 1 was written as 1, 1 and consumes two.
                    val isFree = if (parcel.readInt() == 0) null else parcel.readInt()
                    val jyList = parcel.readString()
                    // A list of two Pic objects arrives as 1, 2, then 1 followed by the first
                    // Pic's fields, then 1 followed by the second Pic's fields.
                    val picList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // The list is typed Pic? because a 0 flag adds a null element, and the
                        // unchecked cast at the constructor call turns it into List<Pic>?.
                        val list = ArrayList<Pic?>(size)
                        for (i in 0 until size) {
                            list.add(if (parcel.readInt() == 0) null else Pic.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                    val quesList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<Ques?>(size)
                        for (i in 0 until size) {
                            list.add(if (parcel.readInt() == 0) null else Ques.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                    // Each nested object reads through its own CREATOR, so it must read exactly
                    // what its own writeToParcel wrote for the next field to line up.
                    val jyTaskInfo = if (parcel.readInt() == 0) null else JyTaskInfo.CREATOR.createFromParcel(parcel)
                    val interactTaskInfo =
                        if (parcel.readInt() == 0) null else InteractTaskInfo.CREATOR.createFromParcel(parcel)
                    val taskId = if (parcel.readInt() == 0) null else parcel.readInt()
                    // No flag here because writeString and readString carry null themselves.
                    val taskName = parcel.readString()
                    val taskType = parcel.readString()
                    val picInfo = if (parcel.readInt() == 0) null else PicInfo.CREATOR.createFromParcel(parcel)
                    val zhentiResultList = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<Ques?>(size)
                        for (i in 0 until size) {
                            list.add(if (parcel.readInt() == 0) null else Ques.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                    // Arguments follow the constructor's parameter order, not the read order.
                    return QuestionTypeBean(
                        interList,
                        isFree,
                        jyList,
                        picList as List<Pic>?,
                        quesList as List<Ques>?,
                        jyTaskInfo,
                        interactTaskInfo,
                        taskId,
                        taskName,
                        taskType,
                        picInfo,
                        zhentiResultList as List<Ques>?
                    )
                }

                // Required by Parcelable.Creator, and returns an array of nulls of the requested
                // length.
                override fun newArray(size: Int): Array<QuestionTypeBean?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero means the parcelled contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is passed unchanged to every nested writeToParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interList)
        // A nullable Int gets a presence flag, because writeInt has no null form.
        if (isFree == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isFree)
        }
        parcel.writeString(jyList)
        if (picList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the flag, so the reader can size its list before reading any
            // elements.
            parcel.writeInt(picList.size)
            for (element in picList) {
                // Each element gets its own flag, matching the per-element read in
                // createFromParcel.
                if (element == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    element.writeToParcel(parcel,flags)
                }
            }
        }
        if (quesList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quesList.size)
            for (element in quesList) {
                if (element == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    element.writeToParcel(parcel,flags)
                }
            }
        }
        if (jyTaskInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            jyTaskInfo.writeToParcel(parcel,flags)
        }
        if (interactTaskInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            interactTaskInfo.writeToParcel(parcel,flags)
        }
        if (taskId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(taskId)
        }
        // Both strings are written without a flag, matching the two readString calls.
        parcel.writeString(taskName)
        parcel.writeString(taskType)
        if (picInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            picInfo.writeToParcel(parcel,flags)
        }
        // This is the last field written, and createFromParcel reads it last as well.
        if (zhentiResultList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(zhentiResultList.size)
            for (element in zhentiResultList) {
                if (element == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    element.writeToParcel(parcel,flags)
                }
            }
        }
    }

}
