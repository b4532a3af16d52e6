/*
 * Suspending lookup from a ced value to a token string, implemented by TokenFetcher over
 * CardRepository.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface TokenSource {
    suspend fun fetchToken(cedValue: String): String
}
