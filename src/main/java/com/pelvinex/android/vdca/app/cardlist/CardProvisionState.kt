package com.pelvinex.android.vdca.app.cardlist

/** One token of a card: who requested it (wallet or merchant), its reference, type and status. */
data class CardProvisionState(
    val tokenRequestorId: String?,
    val tokenRequestorName: String?,
    val tokenReferenceId: String?,
    val tokenType: String?,
    val tokenStatus: String?
) {
    fun tokenReference(): String? = tokenReferenceId
}
