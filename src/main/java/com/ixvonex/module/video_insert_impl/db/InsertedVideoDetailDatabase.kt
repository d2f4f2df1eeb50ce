/*
 * Keeps one row per inserted comment, holding the user's liked and disliked flags, in an SQLite
 * file. The Dao writes a comment's flags over any earlier ones, and getInstance shares one helper
 * per application context.
 */
package com.ixvonex.module.video_insert_impl.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ip0.FakeCommentStat
import services.AppServices

/** The inserted comments' SQLite database: the user's like or dislike of each. */
class InsertedVideoDetailDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "inserted_video_detail.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE comment_stat (comment_id TEXT PRIMARY KEY, liked INTEGER, disliked INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    inner class CommentStatDao {
        /** Saves [stat] in place of the comment's stored one. */
        fun insert(stat: FakeCommentStat) {
            val values = ContentValues()
            values.put("comment_id", stat.commentId)
            // The Booleans are bound as 1 or 0 in the INTEGER columns.
            values.put("liked", stat.isLiked)
            values.put("disliked", stat.isDisliked)
            writableDatabase.insertWithOnConflict("comment_stat", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Makes a new Dao object per call; the Dao holds no state, so this costs only the object.
     */
    fun commentStatDao() = CommentStatDao()

    companion object {
        @Volatile
        private var instance: InsertedVideoDetailDatabase? = null

        /** The database of the running application (made anew when the application is another). */
        fun getInstance(): InsertedVideoDetailDatabase = synchronized(this) {
            val app = AppServices.app!!.applicationContext
            // Compares contexts with equals under the lock, so two threads never make two helpers
            // at once.
            instance?.takeIf { it.context == app } ?: InsertedVideoDetailDatabase(app).also { instance = it }
        }
    }
}
