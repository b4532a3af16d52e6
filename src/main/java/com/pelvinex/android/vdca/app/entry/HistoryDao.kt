package com.pelvinex.android.vdca.app.entry

import com.pelvinex.android.vdca.app.entity.EventEntity

/**
 * Data access for the stored analytics events.
 */
interface HistoryDao {
    suspend fun insert(vararg entities: EventEntity)

    suspend fun update(vararg entities: EventEntity)

    suspend fun updateName(id: Long, name: String)

    suspend fun deleteById(id: Long): Int

    suspend fun deleteByKey(key: Long): Int

    suspend fun getEvents(name: String, limit: Int): List<EventEntity>

    suspend fun getCount(): Int

    suspend fun getEventsById(id: Long): List<EventEntity>

    suspend fun getEventsByKey(key: Long): List<EventEntity>
}
