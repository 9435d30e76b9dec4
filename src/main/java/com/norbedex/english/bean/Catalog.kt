/*
 * Represents a catalog node that carries course fields, learning-progress fields, video and
 * download fields, and its own nested child nodes, so that it can be passed through an Android
 * Parcel. writeToParcel flattens the fields in a fixed order. Before each nullable number and
 * before the child list it writes an int flag, 0 for null and 1 for present. The Parcel
 * constructor reads the fields back in that same order. Children are written recursively inside
 * their parent, so a whole subtree travels depth-first in one parcel. The CREATOR companion is
 * what the Parcelable machinery calls to rebuild instances.
 */
package com.norbedex.english.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, its equality and hashCode compare every constructor property, including the
 * whole childes list and the mutable download fields.
 */
data class Catalog(
        val catalogId: Int?,
        val catalogInfo: String?,
        val catalogName: String?,
        val catalogDeputyName: String?,
        val catalogPic: String?,
        val catalogType: String?,
        val childes: List<Catalog>?,
        val courseId: Int?,
        val sort: Int?,
        val taskType: String?,
        val isFree:Int?,
        val finishFlag:Int?,
        val learningDuration:Int?,
        var sumDepth:Int?,
        var isTitle: Boolean=false,
        val currentDepth:Int?,
        var duration:Float?,
        var fileSize:Long?,
        var videoId:String?,
        var playAuth:String?,
        var downloadState:Int=0,
        var coverURL:String?,
        var playUrl:String?,
        var timeStamp:Long?,
        var downFilePercent:Long?=0,//下载百分比
):Parcelable{
    /**
     * Fields are read in exactly the order writeToParcel writes them. One extra or missing read
     * shifts every later value onto the wrong field, so both methods must change together.
     */
    constructor(parcel: Parcel) : this(
            parcel.run {
                // A 0 flag means null and no value follows; otherwise the int after the flag is
                // the value. For a catalogId of 5 the parcel holds 1 then 5, and for null it holds
                // just 0.
                if (readInt() == 0) null
                else readInt()
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.run {
                if (readInt() == 0) null
                else {
                    // children are written as a count followed by each element, without per-item markers
                    val size = readInt()
                    ArrayList<Catalog>(size).apply {
                        // Each child is rebuilt through this same constructor, so a child's own
                        // children are read recursively before the next sibling.
                        repeat(size) { add(CREATOR.createFromParcel(parcel)) }
                    }
                }
            },
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.readString(),
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.readInt() != 0,
            parcel.run {
                if (readInt() == 0) null
                else readInt()
            },
            parcel.run {
                // Because duration is a Float, the value after the flag is read with readFloat
                // rather than readInt.
                if (readInt() == 0) null
                else readFloat()
            },
            parcel.run {
                if (readInt() == 0) null
                else readLong()
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.run {
                if (readInt() == 0) null
                else readLong()
            },
            parcel.run {
                if (readInt() == 0) null
                else readLong()
            }
    )

    /**
     * Strings get no flag, since writeString and readString carry null themselves. Nullable
     * numbers and the child list get a 0 or 1 flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (catalogId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(catalogId)
        }
        parcel.writeString(catalogInfo)
        parcel.writeString(catalogName)
        parcel.writeString(catalogDeputyName)
        parcel.writeString(catalogPic)
        parcel.writeString(catalogType)
        if (childes==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The size goes before the children so that the reader knows how many to read and can
            // size its list.
            parcel.writeInt(childes.size)
            childes.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        if (courseId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(courseId)
        }
        if (sort==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        parcel.writeString(taskType)
        if (isFree==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(isFree)
        }
        if (finishFlag==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(finishFlag)
        }
        if (learningDuration==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(learningDuration)
        }
        if (sumDepth==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Properties declared var cannot be smart-cast after the null check, which is why !!
            // appears here and on the other var fields.
            parcel.writeInt(sumDepth!!)
        }
        // isTitle is non-null, so it is stored as 1 or 0 without a flag and read back with != 0.
        parcel.writeInt(if (isTitle) 1 else 0)
        if (currentDepth==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(currentDepth)
        }
        if (duration==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeFloat(duration!!)
        }
        if (fileSize==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(fileSize!!)
        }
        parcel.writeString(videoId)
        parcel.writeString(playAuth)
        // downloadState is a non-null Int, so it is written directly with no null flag.
        parcel.writeInt(downloadState)
        parcel.writeString(coverURL)
        parcel.writeString(playUrl)
        if (timeStamp==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(timeStamp!!)
        }
        if (downFilePercent==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(downFilePercent!!)
        }
    }

    /**
     * The value 0 declares that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Catalog> {
        override fun createFromParcel(parcel: Parcel): Catalog {
            return Catalog(parcel)
        }

        /**
         * Slots start as null and are filled by whoever reads a typed array of Catalog from a
         * parcel.
         */
        override fun newArray(size: Int): Array<Catalog?> {
            return arrayOfNulls(size)
        }
    }
}
