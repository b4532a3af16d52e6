package com.pelvinex.android.vdca.app.login2

/** The account steps run for the signed-in session: device registration, sign-in lookups and reset. */
interface CardRepository {
    suspend fun clearAllCards()

    suspend fun saveCard(last4: String)

    suspend fun renameCard(emailAddress: String)

    suspend fun deleteCard(cardId: String)

    suspend fun loadCard(cardId: String): AuthRequest

    suspend fun clearCache()

    suspend fun getCardToken(cardId: String): String
}
