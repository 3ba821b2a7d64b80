package com.elnoren.chatting.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.elnoren.common.core.AppContext

/**
 * The local music, kept in the framework's SQLite: table music, one row per stored track.
 */
object MusicDao {

    fun deleteById(musicId: Int) {
        // Each call opens a new helper, and use closes the database after the delete.
        Helper(AppContext.get()).writableDatabase.use {
            it.delete("music", "music_id = ?", arrayOf(musicId.toString()))
        }
    }

    /**
     * Opens chatting_music.db and creates the music table on first use.
     */
    class Helper(context: Context) : SQLiteOpenHelper(context, "chatting_music.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE music (music_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, singer TEXT, size TEXT, uploader TEXT, path TEXT)")
        }

        /**
         * onUpgrade does nothing, so raising the version number leaves the existing table
         * unchanged.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
