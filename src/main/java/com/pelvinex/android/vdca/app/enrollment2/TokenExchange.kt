/*
 * Suspending contract that takes an endpoint, a number and card bytes and resolves to a string.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface TokenExchange {
    suspend fun transmit(endpoint: String, number: String, card: ByteArray): String
}
