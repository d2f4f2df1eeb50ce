/*
 * Exercises SyteNiaCache built with 3 and 60, covering admission, eviction and expiry. It then
 * covers like and dislike toggles, which must exclude each other, show on the cached comment, log
 * events and be written to InsertedVideoDetailDatabase.
 */
package sytenia

import analytics.EventLogger
import com.ixvonex.module.video_insert_impl.db.InsertedVideoDetailDatabase
import ip0.FakeCommentStat
import jp0.FakeComment
import jp0.InsertedVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sp0.CommentBase

@RunWith(RobolectricTestRunner::class)
class SyteNiaCacheTest {
    /**
     * The timestamp lies age milliseconds before now, and a comment is attached unless null is
     * passed.
     */
    private fun video(id: String, age: Long = 0, comment: FakeComment? = FakeComment("c$id", id)) =
        InsertedVideo(id, comment, null, System.currentTimeMillis() - age)

    @Test fun keepsAtMostMaxSizeVideosWithACommentUntilTheyExpire() {
        val cache = SyteNiaCache(3, 60)
        // A video without a comment is refused.
        assertFalse(cache.addVideo(video("n", comment = null)))
        // Adding "a" twice returns true both times and keeps one entry.
        listOf("a", "a", "b", "c").forEach { assertTrue(cache.addVideo(video(it))) }
        assertEquals(listOf("a", "b", "c"), listOf("a", "b", "c").mapNotNull { cache.getVideo(it)?.id() })
        // A fourth distinct video pushes out the oldest one, "a".
        cache.addVideo(video("d"))
        assertNull(cache.getVideo("a"))
        // Adding a video made 60,000 ms ago still pushes out b, but reading it back gives null and
        // leaves it out of the map, so only c and d remain.
        cache.addVideo(video("old", age = 60_000))
        assertNull(cache.getVideo("old"))
        assertEquals(setOf("c", "d"), cache.videosById.keys)
    }

    @Test fun likeAndDislikeExcludeEachOtherAndReachTheCachedCommentAndTheDatabase() {
        val cache = SyteNiaCache(3, 60)
        val cached = video("v")
        cache.addVideo(cached)
        val comment = FakeComment("cv", "v")
        assertTrue(cache.toggleDislike(comment))
        // Liking a disliked comment clears the dislike, and the comment's stat is the same object
        // as the cached comment's stat.
        assertTrue(cache.toggleLike(comment))
        assertEquals(FakeCommentStat("cv", true, false), comment.stat)
        assertSame(comment.stat, cached.comment()!!.stat)
        assertTrue(cache.toggleLike(comment))
        assertEquals(FakeCommentStat("cv", false, false), comment.stat)
        // A CommentBase that is not a FakeComment is refused.
        assertFalse(cache.toggleLike(object : CommentBase {}))
        // A comment whose video is not cached still toggles, and its stat is written to the
        // database.
        assertTrue(cache.toggleDislike(FakeComment("cw", "w")))
        assertEquals(listOf("fake_comment_dislike", "fake_comment_like", "fake_comment_like", "fake_comment_dislike"),
            EventLogger.store.queryEntities(0, 100).map { it.event }.filter { it.startsWith("fake_comment") })
        // The row may be written after the call returns, so this polls up to 50 times, 20 ms
        // apart. "01" means not liked and disliked.
        val row = (1..50).firstNotNullOf {
            InsertedVideoDetailDatabase.getInstance().readableDatabase
                .rawQuery("SELECT liked, disliked FROM comment_stat WHERE comment_id = ?", arrayOf("cw"))
                .use { if (it.moveToFirst()) "${it.getInt(0)}${it.getInt(1)}" else null.also { Thread.sleep(20) } }
        }
        assertEquals("01", row)
    }
}
