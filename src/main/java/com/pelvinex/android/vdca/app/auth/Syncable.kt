/*
 * Declares a single suspending sync, callable only from a coroutine or another suspend function.
 */
package com.pelvinex.android.vdca.app.auth

interface Syncable {
    suspend fun sync()
}
