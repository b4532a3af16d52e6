/*
 * Wraps the activity's launchLocator call in a suspend function so it can run inside a coroutine.
 */
package com.pelvinex.android.mep.login

class LaunchLocatorCoroutine(private val activity: NewLoginActivity) {
    suspend fun runSuspendedScope() {
        activity.launchLocator()
    }
}
