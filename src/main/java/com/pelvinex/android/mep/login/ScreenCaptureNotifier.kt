/*
 * Connecting schedules the screen capture toast on the activity's lifecycle scope once it is
 * created and returns without waiting; disconnecting does nothing.
 */
package com.pelvinex.android.mep.login

import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.auth.Connectable

class ScreenCaptureNotifier(private val activity: NewLoginActivity) : Connectable {
    @Suppress("DeferredResultUnused")
    override suspend fun connect() {
        activity.lifecycleScope.launchWhenCreated {
            ScreenCaptureToastCoroutine(activity).runSuspendedLaunch()
        }
    }

    override suspend fun disconnect() {}
}
