package com.pelvinex.android.vdca.app.actionicons

// Navigation arguments of the card review result screen.
data class CardReviewRepository(
    val keep: Boolean,
    val addition: Int = 0
) {
    constructor(sendReply: Boolean) : this(keep = sendReply)
}
