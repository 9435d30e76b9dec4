/*
 * Carries a task record made of an optional id, five strings and a nullable list of nullable
 * Sentence items, and writes it to and reads it from an Android Parcel. writeToParcel and
 * createFromParcel must stay in lock step. An int flag comes before the id, before the list and
 * before each list item, with 0 meaning null. The reader must take exactly the values the writer
 * put in, in the same order.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

data class JyTaskInfo(val wocoId:Int?,val wocoName: String?, val wocoAud:String?,
                      val wocoPic:String?, val   size: String?, val notes: String?, val  sentences:List<Sentence?>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       // Writes 1 and then the id, or only 0 for a null id; for example, id 7 writes 1 then 7.
       wocoId?.let {
           parcel.writeInt(1)
           parcel.writeInt(it)
       }?:let {
           parcel.writeInt(0)
       }
        parcel.writeString(wocoName)
        parcel.writeString(wocoAud)
        parcel.writeString(wocoPic)
        parcel.writeString(size)
        parcel.writeString(notes)
        // Writes 1 and the count, or only 0 when the list is null; the count includes null items,
        // so [s, null] writes 1, 2, 1, then s's fields, then 0.
        sentences?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {item->
                item?.let {
                    item->
                    parcel.writeInt(1)
                    // createFromParcel reads this through Sentence.createFromParcel right after
                    // the 1 flag, so both sides must use the same layout.
                    item.writeToParcel(parcel, flags)
                }?:let {
                    parcel.writeInt(0)
                }
            }
        }?:let {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<JyTaskInfo> {
        override fun createFromParcel(parcel: Parcel): JyTaskInfo {
            val readIsNull = parcel.readInt()
            // A 0 flag means no id value follows, so the extra readInt is skipped.
            val wocoId=if (readIsNull==0){null}else{parcel.readInt()}
            val wocoName=parcel.readString()
            val wocoAud=parcel.readString()
            val wocoPic=parcel.readString()
            val size=parcel.readString()
            val notes=parcel.readString()
            // Stays null when the list flag is 0, which keeps a null list distinct from an empty
            // one.
            var list:ArrayList<Sentence?>?=null
            if (parcel.readInt()!=0){
                val sentencesSize=parcel.readInt()
                list= arrayListOf()
                for (i in 0 until sentencesSize){
                   val readIsNullSentence= parcel.readInt()
                    if (readIsNullSentence==0){
                        // Null items keep their slot, so positions match the writer's order.
                        list.add(null)
                    }else{
                        val someRead=Sentence.createFromParcel(parcel)
                        list.add(someRead)
                    }
                }
            }

            return JyTaskInfo(
                wocoId,
                wocoName,
                wocoAud,
                wocoPic,
                size,
                notes,
                list
            )
        }

        override fun newArray(size: Int): Array<JyTaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
