/*
 * Holds pending and legacy events in two in-memory sets behind the LanvoTixStore interface, with
 * no persistence. Batch saves replace any entry sharing a logId, and deletes match either by logId
 * or by time. Queries return the first limit entries in insertion order.
 */
package lanvotix.store

import lanvotix.LanvoTixStore
import legacy.LegacyEvent
import pending.PendingEvent

internal class InMemoryLanvoTixStore : LanvoTixStore {
    val pendingEntries = mutableSetOf<PendingEvent>()
    val legacyEntries = mutableSetOf<LegacyEvent>()

    override fun saveEntities(entityList: List<PendingEvent>) {
        // Entries with a logId in the batch are removed first, so a saved event replaces the old
        // one instead of sitting beside it as a second set member.
        val deleteCompletedIds = entityList.map { it.logId }
        // filter builds a separate list before removal, so the set is not changed while it is
        // being iterated.
        pendingEntries.filter { it.logId in deleteCompletedIds }.forEach {
            pendingEntries.remove(it)
        }
        pendingEntries.addAll(entityList)
    }

    override fun saveLegacyEntities(entityList: List<LegacyEvent>) {
        val deleteCompletedIds = entityList.map { it.logId }
        legacyEntries.filter { it.logId in deleteCompletedIds }.forEach {
            legacyEntries.remove(it)
        }
        legacyEntries.addAll(entityList)
    }

    override fun deleteBefore(time: Long) {
        pendingEntries.filter { it.time < time }.forEach {
            pendingEntries.remove(it)
        }
    }

    override fun deleteLegacyByLogIds(logIds: List<String>) {
        legacyEntries.filter { it.logId in logIds }.forEach {
            legacyEntries.remove(it)
        }
    }

    override fun deleteLegacyOlderThan(time: Long) {
        legacyEntries.filter { it.time < time }.forEach {
            legacyEntries.remove(it)
        }
    }

    override fun deleteExpiredLegacyEntries() {
        //no-op
    }

    override fun deleteExpiredEntries() {
        //no-op
    }

    override fun queryEntities(lastTime: Long, limit: Int): List<PendingEvent> {
        val pendingItems = pendingEntries.toList()
        // mutableSetOf keeps insertion order, so with limit 2 and entries A, B, C the result is A
        // and B.
        return if (pendingItems.size <= limit) pendingItems else pendingItems.subList(0, limit)
    }

    override fun queryLegacyEntities(lastTime: Long, limit: Int): List<LegacyEvent> {
        val pendingItems = legacyEntries.toList()
        return if (pendingItems.size <= limit) pendingItems else pendingItems.subList(0, limit)
    }

    override fun saveLegacyEntity(entity: LegacyEvent) {
        // Unlike saveLegacyEntities, a single save keeps the existing entry when its logId is
        // already stored.
        val item = legacyEntries.firstOrNull { it.logId == entity.logId }
        if (item == null) {
            legacyEntries.add(entity)
        }
    }

    override fun deleteByLogIds(logIds: List<String>) {
        pendingEntries.filter { it.logId in logIds }.forEach {
            pendingEntries.remove(it)
        }
    }

    override val tableName: String
        get() = "fm"
}
