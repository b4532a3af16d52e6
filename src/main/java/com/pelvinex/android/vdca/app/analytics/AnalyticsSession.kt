package com.pelvinex.android.vdca.app.analytics

/** Whether the screen being tracked still waits for its details before its analytics are complete. */
object AnalyticsSession {

    @Volatile
    private var pending = false

    fun isPending(): Boolean = pending

    fun setPending(value: Boolean) {
        pending = value
    }
}
