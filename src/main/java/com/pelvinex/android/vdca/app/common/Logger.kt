package com.pelvinex.android.vdca.app.common

import com.pelvinex.android.vdca.app.logging.DebugLog

object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun log(message: String?) = DebugLog.printDebug(TAG, message)

    @JvmStatic
    fun printDebug(tag: String?, message: String?) = DebugLog.printDebug(tag, message)
}
