package com.pelvinex.android.vdca.app.entity

/**
 * A stored analytics event row: its name, its JSON data, when it was recorded, its type and the time span it covers.
 */
data class EventEntity(
    val id: Long,
    val name: String?,
    val data: String?,
    val time: Long,
    val type: Int,
    val startTime: Long,
    val endTime: Long
)
