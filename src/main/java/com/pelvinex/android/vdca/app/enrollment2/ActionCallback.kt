/*
 * Declares a suspending hook that is handed a no-argument action to run.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface ActionCallback {
    suspend fun invokeAction(action: () -> Unit)
}
