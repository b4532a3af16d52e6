package com.pelvinex.android.vdca.app.tracking

import com.pelvinex.android.vdca.app.logging.DebugLog

/** Records errors that a screen meets but can go on from (an unexpected navigation target and the like). */
object ErrorTracker {

    private val TAG = ErrorTracker::class.java.simpleName

    @JvmStatic
    fun trackError(message: String) {
        DebugLog.printError(TAG, message)
    }
}
