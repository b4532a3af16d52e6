/*
 * Implements DataSource by passing each call straight to the given CardRepository, adding no logic
 * of its own.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.CardRepository

class DataSourceImpl(private val repository: CardRepository) : DataSource {
    /**
     * Whatever loadCard returns or throws reaches the caller unchanged.
     */
    override suspend fun loadItem(key: String): AuthRequest = repository.loadCard(key)

    override suspend fun clearItems() {
        repository.clearCache()
    }
}
