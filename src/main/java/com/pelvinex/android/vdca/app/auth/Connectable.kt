/*
 * Declares suspending connect and disconnect, so callers must invoke them from a coroutine.
 */
package com.pelvinex.android.vdca.app.auth

interface Connectable {
    suspend fun connect()
    suspend fun disconnect()
}
