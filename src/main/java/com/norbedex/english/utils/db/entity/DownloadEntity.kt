/*
 * Room entity for one download row. The table name defaults to the class name DownloadEntity,
 * which the DAO queries use, and columns take their ColumnInfo names rather than the property
 * names.
 */
package com.norbedex.english.utils.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class DownloadEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "task_id") val taskId: String,
    @ColumnInfo(name = "course_name") val courseName: String?,
    @ColumnInfo(name = "catalog_name") val catalogName: String?,
    @ColumnInfo(name = "cover_url") val coverURL: String?,
    @ColumnInfo(name = "download_state") val downloadState: Int?,
    @ColumnInfo(name = "downloaded_file_percent") val downloadedFilePercent: Long?,
    @ColumnInfo(name = "file_size") val fileSize: Long?,
    @ColumnInfo(name = "duration") val duration: Long?,
    @ColumnInfo(name = "path") val path: String?,
    @ColumnInfo(name = "play_url") val playUrl: String?,
    @ColumnInfo(name = "vid") val vid: String?,
    @ColumnInfo(name = "play_auth") val playAuth: String?,
    @ColumnInfo(name = "time_stamp") val timeStamp: Long?
) {
    /**
     * This field is excluded from the table, so every row Room reads back starts with false and
     * any value set here is never saved.
     */
    @Ignore
    var checked: Boolean = false
}
