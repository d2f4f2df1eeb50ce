/*
 * Caches inserted videos in memory by id, with a queue that records insertion order for eviction
 * once maxSize is reached and a time-to-live checked on read. The like and dislike toggles update
 * a comment's stat and record the event in CommentStatsTracker. They also copy the stat into the
 * cached video's comment and write it to the database in the background.
 */
package sytenia

import de.TimeUtils
import jp0.InsertedVideo
import jp0.FakeComment
import sp0.CommentBase
import ip0.FakeCommentStat
import cp0.CommentStatsTracker
import com.ixvonex.module.video_insert_impl.db.InsertedVideoDetailDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 插入评论缓存。
 *
 * @property maxSize 缓存最大容量
 * @property ttlSeconds 过期秒数；超过此时间返回 null
 */
class SyteNiaCache(
    val maxSize: Int,
    val ttlSeconds: Long
) {
    /**
     * Both collections must hold the same ids; every add and remove path updates both.
     */
    val videosById = linkedMapOf<String, InsertedVideo>()
    val insertionOrder = ConcurrentLinkedQueue<String>()

    fun addVideo(video: InsertedVideo?): Boolean {
        if (video == null) return false
        if (video.comment() == null && video.reply() == null) {
            return false
        }

        // A re-added id moves to the end of the queue instead of taking a second place in it.
        insertionOrder.remove(video.id())
        // Eviction happens before insertion: with maxSize 2 holding a then b, adding c polls a,
        // leaving b and c.
        if (insertionOrder.size >= maxSize) {
            evictOldest()
        }

        videosById[video.id()] = video
        // ConcurrentLinkedQueue.add returns true, so every video that passes the checks above
        // yields true.
        return insertionOrder.add(video.id())
    }

    fun evictOldest() {
        val oldestId = insertionOrder.poll() ?: return
        videosById.remove(oldestId)
    }

    fun getVideo(videoId: String): InsertedVideo? {
        val video = videosById[videoId] ?: return null
        // cachedAt is compared in milliseconds; with ttlSeconds 60, a read exactly 60000 ms later
        // already expires it. Expired entries are removed only when read, so until then they still
        // count toward maxSize.
        if (TimeUtils.currentTimeMillis() - video.cachedAt() >= ttlSeconds * 1000) {
            removeVideo(video.id())
            return null
        }
        return video
    }

    fun removeVideo(videoId: String) {
        insertionOrder.remove(videoId)
        videosById.remove(videoId)
    }

    fun toggleLike(fakeComment: CommentBase): Boolean {
        if (fakeComment !is FakeComment) return false
        
        var stat = fakeComment.stat
        if (stat == null) {
            // The first like creates a stat that is liked and not disliked.
            stat = FakeCommentStat(fakeComment.commentId, true, false)
        } else {
            stat.isLiked = !stat.isLiked
            // Liking clears a dislike; unliking leaves isDisliked unchanged.
            if (stat.isLiked) stat.isDisliked = false
        }
        fakeComment.stat = stat
        // The event is recorded on every toggle, whether the like is turned on or off.
        CommentStatsTracker.stats.record(true, fakeComment)
        
        val detailVideo = videosById[fakeComment.videoId]
        // The stat is copied only when the cached video's top comment has this id; a matching
        // reply is not updated.
        if (detailVideo != null && detailVideo.comment()?.commentId == fakeComment.commentId) {
            detailVideo.comment()?.stat = stat
        }
        
        // GlobalScope is not tied to any lifecycle, and the method returns true before the write
        // finishes.
        GlobalScope.launch {
            InsertedVideoDetailDatabase.Companion.getInstance().commentStatDao().insert(stat)
        }
        return true
    }

    fun toggleDislike(fakeComment: CommentBase): Boolean {
        if (fakeComment !is FakeComment) return false

        var stat = fakeComment.stat
        if (stat == null) {
            stat = FakeCommentStat(fakeComment.commentId, false, true)
        } else {
            stat.isDisliked = !stat.isDisliked
            // Same steps as toggleLike with the roles swapped: a dislike clears the like, and
            // record gets false.
            if (stat.isDisliked) stat.isLiked = false
        }
        fakeComment.stat = stat
        CommentStatsTracker.stats.record(false, fakeComment)

        val detailVideo = videosById[fakeComment.videoId]
        if (detailVideo != null && detailVideo.comment()?.commentId == fakeComment.commentId) {
            detailVideo.comment()?.stat = stat
        }

        GlobalScope.launch {
            InsertedVideoDetailDatabase.Companion.getInstance().commentStatDao().insert(stat)
        }
        return true
    }
}
