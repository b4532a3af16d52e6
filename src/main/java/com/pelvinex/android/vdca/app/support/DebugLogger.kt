package com.pelvinex.android.vdca.app.support

import com.pelvinex.android.vdca.app.logging.DebugLog

/**
 * Debug log for the test scenarios, under one tag.
 */
object DebugLogger {
    private const val TAG = "DebugLogger"

    @JvmStatic
    fun log(message: String?) {
        DebugLog.printDebug(TAG, message)
    }
}
