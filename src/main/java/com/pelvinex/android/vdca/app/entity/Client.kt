package com.pelvinex.android.vdca.app.entity

/**
 * A stored client row: its id, its name and the two int values kept with it (see EntryDaoImpl, which binds and reads them).
 */
data class Client(
    val id: Long,
    val name: String?,
    val primaryValue: Int,
    val secondaryValue: Int
)
