/*
 * Builds the repository implementation with the caller's callback passed in.
 */
package com.pelvinex.mobileEnablement.payinstorerepo

object PayInStoreRepositoryFactory {
    fun createRepository(callback: PayInStoreCallback): PayInStoreRepository {
        return PayInStoreRepositoryImpl(callback)
    }
}
