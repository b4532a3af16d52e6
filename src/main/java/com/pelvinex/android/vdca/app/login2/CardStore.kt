package com.pelvinex.android.vdca.app.login2

import com.pelvinex.android.vdca.app.contact2.Contact

/**
 * The sign-in steps run against the authentication gateway: each query submits one kind of credentials and
 * answers with the next request of the sign-in.
 */
interface CardStore {
    suspend fun flushStore()

    suspend fun syncStore()

    suspend fun loadAllCards(): AuthRequest

    suspend fun loadCardForSession(intent: LoginPasswordRequest): AuthRequest

    suspend fun storeCard(item: Contact)

    suspend fun loadCardById(id: String): AuthRequest

    suspend fun removeCardById(id: String): AuthRequest

    suspend fun findCardByToken(token: String): AuthRequest

    suspend fun findCardByAlias(alias: String): AuthRequest

    suspend fun updateCardAlias(id: String, token: String): AuthRequest

    suspend fun clearStore()

    suspend fun resetStore()
}
