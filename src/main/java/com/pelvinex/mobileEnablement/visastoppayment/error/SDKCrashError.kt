/*
 * Builds the VSPError reported for an internal SDK failure from the fixed SDKInternalError type
 * and the caller's correlation id.
 */
package com.pelvinex.mobileEnablement.visastoppayment.error

import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPErrorType

/**
 * Create Exception Error
 * @param correlationId String
 * @return VSPError
 */
internal fun getSDKCrashError(correlationId: String) : VSPError {
    val errorType = VSPErrorType.SDKInternalError
    // Code and description are taken from the error type itself.
    return VSPError(
        errorType,
        errorType.code,
        errorType.description,
        correlationId)
}
