/*
 * Declares a suspending lookup from a string key to a string value that may be null.
 */
package com.pelvinex.android.vdca.app.cache2

interface ValueSource {
    suspend fun fetchValue(key: String): String?
}
