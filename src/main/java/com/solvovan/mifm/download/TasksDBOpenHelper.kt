/*
 * Creates and versions the database file that holds the album and audio download tables, naming
 * the columns TasksDBManager later reads back by name.
 */
package com.solvovan.mifm.download

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TasksDBOpenHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase?) {
        // id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and a lookup by id
        // matches at most one row.
        database?.execSQL("CREATE TABLE IF NOT EXISTS ${TasksDBManager.ALBUM_TABLE_NAME}" + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s INTEGER )", "id", "album_info", "create_time"))
        database?.execSQL("CREATE TABLE IF NOT EXISTS ${TasksDBManager.AUDIO_TABLE_NAME}" + String.format("(%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s VARCHAR, %s VARCHAR, %s INTEGER )", "id", "album_id", "download_id", "file_size", "passage_item", "path", "create_time"))
    }

    /**
     * Any version change drops both tables and recreates them empty, so every saved download task
     * is lost on upgrade.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        database?.execSQL("drop table if exists ${TasksDBManager.ALBUM_TABLE_NAME}")
        database?.execSQL("drop table if exists ${TasksDBManager.AUDIO_TABLE_NAME}")
        onCreate(database)
    }

    companion object {
        const val DATABASE_NAME = "tasksmanager.db"
        /**
         * Raising this number makes existing installs run onUpgrade the next time the database is
         * opened.
         */
        const val DATABASE_VERSION = 3
    }
}
