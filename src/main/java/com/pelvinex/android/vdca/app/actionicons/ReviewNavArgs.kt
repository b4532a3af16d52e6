package com.pelvinex.android.vdca.app.actionicons

// Navigation arguments of the transaction review screen.
data class ReviewNavArgs(
    val isReview: Boolean,
    val transactionId: String
)
