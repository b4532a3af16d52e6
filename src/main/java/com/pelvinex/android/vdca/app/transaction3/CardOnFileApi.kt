package com.pelvinex.android.vdca.app.transaction3

import com.pelvinex.android.vdca.app.model3.TransactionStatus

/**
 * The biometric transaction requests of a user; results arrive through the [CardOnFileListener]
 * the implementation was created with.
 */
interface CardOnFileApi {

    /** Loads the user's pending requests; reported through onCardsLoaded or onCardsCleared. */
    suspend fun removeCard(userId: String)

    /** Loads one request's details with a token scoped to it; reported through onTransactionInfoLoaded or onCardFailed. */
    suspend fun updateCard(userId: String, transactionId: String, authToken: String)

    /** Approves or rejects a request; reported through onTransactionStatusUpdated or onCardUpdated. */
    suspend fun updateTransactionStatus(
        userId: String,
        transactionId: String,
        status: TransactionStatus,
        authToken: String
    )
}
