/*
 * Starts the login feature by passing the held Activity to ContextPresenter.initialize on every
 * launch call.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.app.Activity
import com.pelvinex.android.vdca.app.auth.ContextPresenter

class LoginLauncherImpl(
    private val signInManager: ContextPresenter,
    private val activity: Activity,
) : LoginLauncher {

    override fun launch() {
        signInManager.initialize(activity)
    }
}
