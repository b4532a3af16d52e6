/*
 * Declares paired start and stop calls; neither suspends, so no coroutine is needed.
 */
package com.pelvinex.android.vdca.app.auth

interface Lifecycle2 {
    fun start()
    fun stop()
}
