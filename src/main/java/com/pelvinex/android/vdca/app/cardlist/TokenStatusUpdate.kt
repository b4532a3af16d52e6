package com.pelvinex.android.vdca.app.cardlist

/** A change of one token's status: the operation (suspend, resume, delete), its reason and the encrypted payload. */
class TokenStatusUpdate(
    val referenceId: String,
    val requestorId: String,
    val action: Int,
    val reasonCode: Int,
    val reasonText: String
)
