/*
 * Exercises two event stores: LanvoTixLocalDataSource, which EventLogger uses in the running app,
 * and InMemoryLanvoTixStore. Both are checked for time-ordered paging and for deletion by id and
 * by time, in the main table and in the separate legacy table. The database store can also drop
 * entries whose sequence number lies too far behind LogSequence, and the memory store differs in
 * how it treats a re-saved id.
 */
package lanvotix.store

import analytics.EventLogger
import legacy.LegacyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pending.PendingEvent
import sequence.LogSequence

@RunWith(RobolectricTestRunner::class)
class LanvoTixStoreTest {
    private fun event(id: String, time: Long, seq: Long = 1) = PendingEvent(id, time, "e$id", "{}", seq)
    private fun legacy(id: String, time: Long, name: String = "e$id") = LegacyEvent(id, time, name, "{}", 1)

    @Test fun eventsLoggedInTheRunningAppLandInTheDatabaseStore() {
        assertTrue(EventLogger.store is LanvoTixLocalDataSource)
        EventLogger.log("page_open", "page" to "home")
        val saved = EventLogger.store.queryEntities(0, 100).single { it.event == "page_open" }
        // The saved row carries its params as JSON and the sequence number that LogSequence held
        // when the event was logged.
        assertEquals("page_open {\"page\":\"home\"} ${LogSequence.current()}", "${saved.event} ${saved.params} ${saved.seq}")
    }

    @Test fun databaseStoreQueriesByTimeAndDeletesByIdTimeAndSequenceWindow() {
        val store = LanvoTixLocalDataSource()
        // Empties the store first, so only the rows saved below are counted.
        store.deleteBefore(Long.MAX_VALUE)
        // now lies 1000 ahead of the current sequence, and the repeat below advances LogSequence
        // by 1000 to about now. That leaves a 600 sequences behind, b 100 behind and c at 0.
        val now = LogSequence.next() + 1000
        store.saveEntities(listOf(event("a", 30, now - 600), event("b", 10, now - 100), event("c", 20, now)))
        repeat(1000) { LogSequence.next() }
        // queryEntities(from, limit) filters by time and returns the oldest first: from 0 with
        // limit 2 gives b at 10 and c at 20, while from 15 gives c at 20 and a at 30.
        assertEquals(listOf("b", "c"), store.queryEntities(0, 2).map { it.logId })
        assertEquals(listOf("c", "a"), store.queryEntities(15, 5).map { it.logId })
        // a, 600 behind, counts as expired and is dropped, while b, 100 behind, is kept.
        store.deleteExpiredEntries()
        assertEquals(listOf("b", "c"), store.queryEntities(0, 5).map { it.logId })
        store.deleteByLogIds(listOf("c"))
        // c is already gone by id, and the cutoff at 15 takes b at 10, which leaves nothing.
        store.deleteBefore(15)
        assertEquals(emptyList<PendingEvent>(), store.queryEntities(0, 5))
        store.saveLegacyEntities(listOf(legacy("x", 5), legacy("y", 50)))
        // Saving legacy y again replaces the y at 50 with this one at 60, named "again"; the
        // cutoff at 10 then removes x at 5.
        store.saveLegacyEntity(legacy("y", 60, "again"))
        store.deleteLegacyOlderThan(10)
        assertEquals(listOf("again"), store.queryLegacyEntities(0, 5).map { it.event })
        store.deleteLegacyByLogIds(listOf("y"))
        assertEquals(0, store.queryLegacyEntities(0, 5).size)
    }

    @Test fun memoryStoreReplacesResavedIdsButKeepsASingleLegacyOnesFirstCopy() {
        val store = InMemoryLanvoTixStore()
        store.saveEntities(listOf(event("a", 1), event("b", 2)))
        store.saveEntities(listOf(event("a", 3)))
        // a moved from time 1 to 3, so times 2 and 3 remain, and even a query from 99 still
        // returns both of them.
        assertEquals(listOf(2L, 3L), store.queryEntities(99, 5).map { it.time })
        store.deleteBefore(3)
        // The cutoff is exclusive: b at 2 goes and a at 3 stays.
        assertEquals(listOf("a"), store.queryEntities(0, 1).map { it.logId })
        store.saveLegacyEntity(legacy("x", 1))
        // Legacy ids behave the other way round: the second x is ignored, so x keeps time 1.
        store.saveLegacyEntity(legacy("x", 2))
        store.saveLegacyEntities(listOf(legacy("y", 4)))
        assertEquals(listOf(1L, 4L), store.queryLegacyEntities(0, 5).map { it.time })
        // This removes x at 1 and keeps y at 4, and an unknown id deletes nothing.
        store.deleteLegacyOlderThan(2)
        store.deleteLegacyByLogIds(listOf("none"))
        assertEquals(listOf("y"), store.queryLegacyEntities(0, 5).map { it.logId })
    }
}
