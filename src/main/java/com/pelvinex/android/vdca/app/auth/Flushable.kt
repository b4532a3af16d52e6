/*
 * Declares a single suspending flush, so callers must run it in a coroutine.
 */
package com.pelvinex.android.vdca.app.auth

interface Flushable {
    suspend fun flush()
}
