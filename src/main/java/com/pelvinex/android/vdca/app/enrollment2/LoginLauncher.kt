package com.pelvinex.android.vdca.app.enrollment2

/**
 * Invokes [ContextPresenter] to launch the login feature.
 */
interface LoginLauncher {
    /**
     * Implementations need an Activity, since ContextPresenter is initialized with one.
     */
    fun launch()
}
