/*
 * Each operation comes twice, once for PendingEvent rows and once for LegacyEvent rows, so the two
 * formats are saved, paged by time and limit, and deleted by log id, by time or by expiry
 * separately.
 */
package lanvotix

import legacy.LegacyEvent
import pending.PendingEvent

/** Where analytics events wait until they are uploaded: the pending ones, and those of the legacy format. */
interface LanvoTixStore {
    val tableName: String

    fun saveEntities(entityList: List<PendingEvent>)
    fun saveLegacyEntities(entityList: List<LegacyEvent>)
    fun saveLegacyEntity(entity: LegacyEvent)
    fun queryEntities(lastTime: Long, limit: Int): List<PendingEvent>
    fun queryLegacyEntities(lastTime: Long, limit: Int): List<LegacyEvent>
    fun deleteByLogIds(logIds: List<String>)
    fun deleteLegacyByLogIds(logIds: List<String>)
    fun deleteBefore(time: Long)
    fun deleteLegacyOlderThan(time: Long)
    fun deleteExpiredEntries()
    fun deleteExpiredLegacyEntries()
}
