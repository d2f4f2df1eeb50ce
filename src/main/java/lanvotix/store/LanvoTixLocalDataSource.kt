/*
 * Stores pending and legacy events through the DAOs of the LanvoTixDatabase singleton, with
 * pending events going through eventDao and legacy events through legacyEventDao. Each interface
 * method fetches the singleton and forwards its arguments. Batch saves insert item by item inside
 * one runInTransaction call. The expiry deletes work from the current LogSequence value rather
 * than from a time.
 */
package lanvotix.store

import lanvotix.LanvoTixStore
import com.ixvonex.buried_point_impl.db.LanvoTixDatabase
import legacy.LegacyEvent
import pending.PendingEvent
import sequence.LogSequence

internal class LanvoTixLocalDataSource : LanvoTixStore {

    override val tableName = "rm"

    override fun deleteExpiredEntries() {
        // The bound passed is 500 below LogSequence.current(), so at 1200 deleteUpTo receives 700.
        LanvoTixDatabase.getInstance().eventDao().deleteUpTo(LogSequence.current() - 500)
    }

    override fun queryEntities(lastTime: Long, limit: Int): List<PendingEvent> {
        return LanvoTixDatabase.getInstance().eventDao().query(lastTime, limit)
    }

    override fun saveLegacyEntities(entityList: List<LegacyEvent>) {
        // The inserts run in one transaction, so the batch is written together rather than as
        // separate commits.
        LanvoTixDatabase.getInstance().runInTransaction {
            insertLegacyEntities(entityList)
        }
    }

    override fun saveEntities(entityList: List<PendingEvent>) {
        LanvoTixDatabase.getInstance().runInTransaction {
            insertEntities(entityList)
        }
    }

    private fun insertLegacyEntities(entityList: List<LegacyEvent>) {
        val dao = LanvoTixDatabase.getInstance().legacyEventDao()
        entityList.forEach { item ->
            dao.insert(item)
        }
    }

    override fun deleteLegacyByLogIds(logIds: List<String>) {
        LanvoTixDatabase.getInstance().legacyEventDao().deleteByLogIds(logIds)
    }

    override fun deleteLegacyOlderThan(time: Long) {
        LanvoTixDatabase.getInstance().legacyEventDao().deleteBefore(time)
    }

    private fun insertEntities(entityList: List<PendingEvent>) {
        val dao = LanvoTixDatabase.getInstance().eventDao()
        entityList.forEach { item ->
            dao.insert(item)
        }
    }

    override fun deleteExpiredLegacyEntries() {
        // This uses the same bound as deleteExpiredEntries, but on the legacy table.
        LanvoTixDatabase.getInstance().legacyEventDao().deleteUpTo(LogSequence.current() - 500)
    }

    override fun queryLegacyEntities(lastTime: Long, limit: Int): List<LegacyEvent> {
        return LanvoTixDatabase.getInstance().legacyEventDao().query(lastTime, limit)
    }

    override fun deleteByLogIds(logIds: List<String>) {
        LanvoTixDatabase.getInstance().eventDao().deleteByLogIds(logIds)
    }

    override fun deleteBefore(time: Long) {
        LanvoTixDatabase.getInstance().eventDao().deleteBefore(time)
    }

    override fun saveLegacyEntity(entity: LegacyEvent) {
        // A single legacy save goes straight to the DAO without a transaction wrapper.
        LanvoTixDatabase.getInstance().legacyEventDao().insert(entity)
    }

    companion object
}
