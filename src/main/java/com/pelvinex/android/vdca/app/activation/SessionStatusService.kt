/*
 * Declares a suspending session check that reports its result as a plain Boolean.
 */
package com.pelvinex.android.vdca.app.activation

interface SessionStatusService {
    suspend fun checkSession(): Boolean
}
