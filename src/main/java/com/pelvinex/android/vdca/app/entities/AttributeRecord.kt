package com.pelvinex.android.vdca.app.entities

/**
 * A stored attribute row: its id, its JSON data, the hash of the attribute map it was built from and the data's size in
 * bytes (see PaymentDao, which binds and reads them).
 */
data class AttributeRecord(
    val id: Long,
    val data: String?,
    val hash: Int,
    val size: Int
)
