/*
 * Keeps analytics events in an SQLite file, in two tables with the same five columns: log id as
 * key, time, event name, params and sequence. Each table has a Dao that maps rows to its event
 * type and back through a reader and a column list. The database is shared per application context
 * through getInstance. runInTransaction groups several Dao calls so that they commit together.
 */
package com.ixvonex.buried_point_impl.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import legacy.LegacyEvent
import pending.PendingEvent
import services.AppServices

/** The analytics events' SQLite database: one table of pending events and one of legacy events. */
class LanvoTixDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, "lanvotix.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        for (table in listOf(EVENTS, LEGACY)) {
            // Both tables come from the same statement, so every reader and column list must keep
            // this order: log_id, time, event, params, seq.
            db.execSQL("CREATE TABLE $table (log_id TEXT PRIMARY KEY, time INTEGER, event TEXT, params TEXT, seq INTEGER)")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * The reader takes columns by index. That works because the query asks for all columns, which
     * come in creation order.
     */
    private val events = Dao(EVENTS, { PendingEvent(it.getString(0), it.getLong(1), it.getString(2), it.getString(3), it.getLong(4)) }) {
        listOf(it.logId, it.time, it.event, it.params, it.seq)
    }
    private val legacy = Dao(LEGACY, { LegacyEvent(it.getString(0), it.getLong(1), it.getString(2), it.getString(3), it.getLong(4)) }) {
        listOf(it.logId, it.time, it.event, it.params, it.seq)
    }

    fun eventDao() = events

    fun legacyEventDao() = legacy

    /** Runs [block] in one transaction: all of it is kept, or none when it throws. */
    fun runInTransaction(block: () -> Unit) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** One table's rows; a row with a stored log id replaces it. Rows come oldest first. */
    inner class Dao<T>(private val table: String, private val read: (Cursor) -> T, private val columns: (T) -> List<Any>) {
        fun insert(row: T) {
            val values = ContentValues()
            // Pairs each column name with the value at the same position of the column list. A
            // value that is not a String is put as a Long, so every other column value must be a
            // Long or the cast throws.
            listOf("log_id", "time", "event", "params", "seq").zip(columns(row)).forEach { (name, value) ->
                if (value is String) values.put(name, value) else values.put(name, value as Long)
            }
            writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /** Up to [limit] rows logged at [lastTime] or later. */
        fun query(lastTime: Long, limit: Int): List<T> =
            readableDatabase.query(table, null, "time >= ?", arrayOf(lastTime.toString()), null, null, "time, seq", limit.toString())
                .use { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }

        fun deleteByLogIds(logIds: List<String>) {
            // Each id is its own delete statement, and an id that is not stored deletes nothing.
            logIds.forEach { writableDatabase.delete(table, "log_id = ?", arrayOf(it)) }
        }

        fun deleteBefore(time: Long) {
            // Keeps rows logged exactly at time; only earlier ones go.
            writableDatabase.delete(table, "time < ?", arrayOf(time.toString()))
        }

        fun deleteUpTo(seq: Long) {
            // Removes the row at seq too; for example, seq 5 removes rows 1 through 5.
            writableDatabase.delete(table, "seq <= ?", arrayOf(seq.toString()))
        }
    }

    companion object {
        private const val EVENTS = "events"
        private const val LEGACY = "legacy_events"

        @Volatile
        private var instance: LanvoTixDatabase? = null

        /** The database of the running application (made anew when the application is another). */
        fun getInstance(): LanvoTixDatabase = synchronized(this) {
            val app = AppServices.app!!.applicationContext
            // The lock makes the check and the store one step, so two threads never make two
            // helpers at once. Contexts are compared with equals.
            instance?.takeIf { it.context == app } ?: LanvoTixDatabase(app).also { instance = it }
        }
    }
}
