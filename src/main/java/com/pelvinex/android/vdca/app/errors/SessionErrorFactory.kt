package com.pelvinex.android.vdca.app.errors

import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError

/**
 * Builds the error a session listener gets when a session fails before any request was sent.
 */
object SessionErrorFactory {

    @JvmStatic
    fun create(errorType: AlertErrorType, reason: String?): VICError {
        DebugLog.printWarning(SessionErrorFactory::class.java.simpleName, "$errorType: $reason")
        return VICError(errorType = errorType, correlationId = "", networkError = null)
    }
}
