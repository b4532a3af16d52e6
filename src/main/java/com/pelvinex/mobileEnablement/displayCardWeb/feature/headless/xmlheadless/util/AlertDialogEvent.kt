/*
 * Pairs an alert dialog use case with the service error it reports. The companion factory turns a
 * nullable web SDK error into that service error and chooses the dialog through the error-code
 * overload.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as VDCError
import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogBuilder.AlertDialogUseCase

sealed class AlertDialogEvent{
    data class AlertErrorType(val alertDialogUseCase: AlertDialogUseCase, val error: VDCError) {
        companion object {
            /**
             * Builds the alert for an error the web SDK reported; an unknown or missing type counts as an API error.
             */
            fun Error(sdkError: VisaWebSdkError?): AlertErrorType {
                // The enum name must match the type string exactly.
                val type = ErrorCode.values().firstOrNull { it.name == sdkError?.type } ?: ErrorCode.ApiError
                // A null SDK error or null field becomes an empty string.
                val error = VDCError(type, sdkError?.code ?: "", sdkError?.description ?: "", sdkError?.correlationId ?: "")
                // withDismiss keeps its default of false, so ApiError yields
                // GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN.
                return AlertErrorType(getAlertDialogFromErrorType(type), error)
            }
        }
    }
}
