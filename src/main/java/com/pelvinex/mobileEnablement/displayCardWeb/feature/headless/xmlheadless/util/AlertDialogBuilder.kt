/*
 * Picks which alert dialog use case to show for an error, with two overloads: one takes a display
 * card service error code plus a flag for a dismiss-only dialog, the other takes a payment error
 * from the events package and reads only its type. Each overload gives network failures their own
 * dialog and sends every other code to a generic API error dialog.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode as VDCErrorType
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode.*
import com.pelvinex.android.vdca.app.events5.PaymentError as VTDError
import com.pelvinex.android.vdca.app.events5.ErrorType as VTDErrorType
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogBuilder.AlertDialogUseCase
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogBuilder.AlertDialogUseCase.*

fun getAlertDialogFromErrorType(type: VDCErrorType, withDismiss: Boolean = false): AlertDialogBuilder.AlertDialogUseCase =
    if (withDismiss) {
        // With withDismiss set, NetworkFailure is the only code with its own dialog.
        when (type) {
            NetworkFailure -> AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS
            else -> AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS
        }
    } else {
        // Without withDismiss, network failures get a try-again dialog, and the listed codes get a
        // dismiss-only dialog. Any unlisted code, such as ApiError, falls to the else branch and
        // gets GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN.
        when (type) {
            NetworkFailure -> AlertDialogUseCase.NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN
            InvalidCardRequest -> GENERIC_API_ERROR_WITH_DISMISS
            SessionExpired -> GENERIC_API_ERROR_WITH_DISMISS
            InvalidInfo -> GENERIC_API_ERROR_WITH_DISMISS
            PayloadDecryptionFailed -> GENERIC_API_ERROR_WITH_DISMISS
            InvalidFeatureCode -> GENERIC_API_ERROR_WITH_DISMISS
            InvalidCardId -> GENERIC_API_ERROR_WITH_DISMISS
            InvalidNonce -> GENERIC_API_ERROR_WITH_DISMISS
            SDKLockout -> GENERIC_API_ERROR_WITH_DISMISS
            else -> GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN
        }
    }

fun getAlertDialogFromErrorType(error: VTDError): AlertDialogBuilder.AlertDialogUseCase {
    // This overload never offers a try-again dialog.
    return when (error.type) {
        VTDErrorType.NetworkFailure -> AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS
        else -> AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS
    }
}
