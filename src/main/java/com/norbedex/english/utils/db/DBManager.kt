/*
 * Builds one Room database on first access to db and shares it for the rest of the process. A
 * creation callback logs the version when the database file is first created, and a query callback
 * logs each SQL statement with its bind arguments.
 */
package com.norbedex.english.utils.db

import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norbedex.english.MApplication
import java.util.concurrent.Executors

object DBManager {

    private const val DB_NAME = "qqx"

    /**
     * lazy is synchronized by default, so concurrent first accesses still build a single instance.
     */
    val db: DatabaseManager by lazy {
        val context = MApplication.getContext()
        // Logs every executed query through QueryCallback
        val builder = Room.databaseBuilder(context, DatabaseManager::class.java, DB_NAME)
            .addCallback(DbCreateCallBack)
            .setQueryCallback(QueryCallback, Executors.newSingleThreadExecutor())

        builder.build()
    }


    private object DbCreateCallBack : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            Log.d("DBManager", "first onCreate db version: ${db.version}")
        }
    }

    private object QueryCallback : RoomDatabase.QueryCallback {
        override fun onQuery(sqlQuery: String, bindArgs: List<Any?>) {
            Log.d("DBManager",
                StringBuffer().append("SQL Query: ")
                    .append(sqlQuery)
                    .apply {
                        // Statements without bind arguments log only the SQL, with no separator.
                        if (bindArgs.isNotEmpty()) {
                            append("  |  ")
                            append("SQL Args: ")
                            append(bindArgs)
                        }
                    }.toString()
            )
        }

    }

}
