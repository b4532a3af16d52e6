/*
 * As a Syncable, sync schedules the activity's locator launch on the activity's lifecycle scope
 * and returns without waiting for it.
 */
package com.pelvinex.android.mep.login

import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.auth.Syncable

class ActivityLaunchTrigger(private val activity: NewLoginActivity) : Syncable {
    @Suppress("DeferredResultUnused")
    override suspend fun sync() {
        // launchWhenCreated holds the block until the activity is at least created.
        activity.lifecycleScope.launchWhenCreated {
            LaunchLocatorCoroutine(activity).runSuspendedScope()
        }
    }
}
