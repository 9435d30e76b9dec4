/*
 * Queries on the DownloadEntity table, mostly keyed by task_id, with download_state held as an
 * integer whose values 0, 1 and 2 appear in the bulk updates. Single-row lookups return directly,
 * while list and count queries return LiveData that Room re-emits when the table changes.
 */
package com.norbedex.english.utils.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norbedex.english.utils.db.entity.DownloadEntity

@Dao
interface DownloadDao {

    /**
     * Only id is a key, so an entity with id 0 and an existing taskId is added as a new row rather
     * than replacing the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addDownload(downloadEntity: DownloadEntity)

    @Query("SELECT * FROM DownloadEntity WHERE task_id = :taskId LIMIT 1")
    fun queryDownloadByTaskId(taskId: String): DownloadEntity?

    @Query("SELECT * FROM DownloadEntity WHERE task_id IN(:taskId)")
    fun queryDownloadByTaskId(vararg taskId: String): LiveData<List<DownloadEntity>>

    @Query("SELECT COUNT(id) FROM DownloadEntity WHERE download_state = 1")
    fun queryDownloadingCount(): LiveData<Int>

    @Query("SELECT * FROM DownloadEntity WHERE download_state IN(:downloadState)")
    fun queryDownloadByState(vararg downloadState: Int): LiveData<List<DownloadEntity>>

    /**
     * Rows are matched by primary key id, so entities must carry their stored id; with id 0
     * nothing is updated.
     */
    @Update
    fun updateDownload(vararg downloadEntity: DownloadEntity)

    @Query(
        "UPDATE DownloadEntity SET downloaded_file_percent = :progress " +
                "WHERE task_id = :taskId and download_state = 1"
    )
    /**
     * Writes only while the row is in state 1, so progress arriving after the state has moved away
     * from 1 is dropped.
     */
    fun updateDownloadFilePercent(progress: Int, taskId: String)

    @Query("UPDATE DownloadEntity SET download_state = :state WHERE task_id = :taskId")
    fun updateDownloadState(state: Int, taskId: String)

    // 等待中、正在下载 修改为 暂停
    @Query("UPDATE DownloadEntity SET download_state = 2 WHERE download_state IN (0, 1)")
    fun updateAllDownloadState()

    @Query("DELETE FROM DownloadEntity WHERE task_id = :taskId")
    fun deleteDownloadByTaskId(taskId: String)

    // 暂停 -> 等待中
    @Query("UPDATE DownloadEntity SET download_state = 0 WHERE download_state = 2")
    fun resetDownloadState()

    @Query("DELETE FROM DownloadEntity")
    fun deleteAll()

    @Query("UPDATE DownloadEntity SET download_state = :state, path = :path WHERE task_id = :taskId")
    fun updateDownloadStateAndPath(state: Int, path: String, taskId: String)

}
