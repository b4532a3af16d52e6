/*
 * Backs QueryService with a CardStore, forwarding each call to one store method.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.CardStore

class QueryServiceImpl(private val repository: CardStore) : QueryService {
    override suspend fun fetchQuery(query: String): AuthRequest {
        // Fetching is a removal: the query is taken as a card id.
        return repository.removeCardById(query)
    }

    override suspend fun reset() {
        repository.resetStore()
    }
}
