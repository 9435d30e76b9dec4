/*
 * Room database with one DownloadEntity table at version 1, exposing its DAO; the schema is not
 * exported.
 */
package com.norbedex.english.utils.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.norbedex.english.utils.db.dao.DownloadDao
import com.norbedex.english.utils.db.entity.DownloadEntity

@Database(entities = [DownloadEntity::class], version = 1, exportSchema = false)
abstract class DatabaseManager : RoomDatabase() {


    abstract fun downloadDao(): DownloadDao

}
