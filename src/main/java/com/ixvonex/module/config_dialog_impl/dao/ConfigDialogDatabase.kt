/*
 * Stores one record per config dialog in an SQLite file, keyed by dialog name, with the last time
 * it showed and its click count. The Dao reads all records or one by name, replaces a record on
 * insert and deletes by name; the dialog checkers read records through get. getInstance keeps one
 * helper per application context.
 */
package com.ixvonex.module.config_dialog_impl.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.config.ConfigDialogEntity
import services.AppServices

/** The config dialogs' records, the table of [ConfigDialogEntity], kept with Android's SQLite. */
class ConfigDialogDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "config_dialog.db", null, 1) {

    private val dao = Dao()

    fun dialogDao() = dao

    override fun onCreate(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE config_dialog_table (dialog_name TEXT NOT NULL PRIMARY KEY, " +
            "last_show_time INTEGER NOT NULL, click_count INTEGER NOT NULL)"
    )

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    inner class Dao {
        /**
         * Returns an empty list, never null, when the table has no rows.
         */
        fun getAll(): List<ConfigDialogEntity>? = read(null, null)

        /**
         * The name is the primary key, so at most one row matches, and null means the dialog has
         * no record.
         */
        fun get(dialogName: String) = read("dialog_name = ?", arrayOf(dialogName)).firstOrNull()

        /** Stores the record, in place of the one of the same name. */
        fun insert(entity: ConfigDialogEntity) {
            val values = ContentValues().apply {
                put("dialog_name", entity.dialogName)
                put("last_show_time", entity.lastShowTime)
                put("click_count", entity.clickCount)
            }
            // Every column is written, so updating only the click count still needs the stored
            // show time passed back in.
            writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        fun delete(dialogName: String) {
            writableDatabase.delete(TABLE, "dialog_name = ?", arrayOf(dialogName))
        }

        /**
         * Reads columns by position in COLUMNS order: name, last show time, click count.
         */
        private fun read(where: String?, args: Array<String>?) =
            readableDatabase.query(TABLE, COLUMNS, where, args, null, null, null).use { row ->
                generateSequence { if (row.moveToNext()) ConfigDialogEntity(row.getString(0), row.getLong(1), row.getInt(2)) else null }
                    .toList()
            }
    }

    companion object {
        private const val TABLE = "config_dialog_table"
        private val COLUMNS = arrayOf("dialog_name", "last_show_time", "click_count")
        private var instance: ConfigDialogDatabase? = null

        /** The database of the application context. */
        @JvmStatic
        @Synchronized
        fun getInstance(): ConfigDialogDatabase {
            val app = AppServices.app!!.applicationContext
            // Compares the held context with the current application context by identity; a
            // different context makes a new helper. The companion's lock keeps two callers from
            // making two.
            return instance?.takeIf { it.context === app } ?: ConfigDialogDatabase(app).also { instance = it }
        }
    }
}
