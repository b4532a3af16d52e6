/*
 * Translates card service errors and payment errors into the dialog states that decide which alert
 * is shown and whether it offers a retry. Card errors branch first on whether the add-new-card
 * flow is active, then on the error code. Payment errors branch only on their type.
 */
package com.pelvinex.android.vdca.app.dialog

import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode

// Map VDCCardService Error Objects to AlertDialogUseCase Type Permutations.
fun ErrorCode.toAlertDialogType(isNewCard: Boolean = false) =
    when {
        // For add new card flow
        isNewCard ->
            when (this) {
                // In the add-new-card flow only a network failure gets its own state; every other
                // code, listed or not, falls to the generic dismiss-only error.
                ErrorCode.NetworkFailure -> ErrorDialogBuilder.CardState.NETWORK_FAILURE_WITH_DISMISS
                else -> ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS
            }
        else ->
            when (this) {
                ErrorCode.InvalidCardId ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.InvalidCardRequest ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.InvalidInfo ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.InvalidNonce ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                // Among the listed codes outside the new-card flow, only a network failure offers
                // a retry; any code not listed falls to the generic error with retry.
                ErrorCode.NetworkFailure ->
                    ErrorDialogBuilder.CardState.NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN

                ErrorCode.PayloadDecryptionFailed ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.InvalidFeatureCode ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.SDKLockout ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                ErrorCode.SessionExpired ->
                    ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS

                else -> ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN
            }
    }

// Maps a payment error to the dialog type to show for it
fun PaymentError.responseToAlertDialogType(): ErrorDialogBuilder.CardState =
    when (this.type) {
        // A payment network failure maps to the same dismiss-only network state as in the new-card
        // flow; all other types map to the generic dismiss-only error.
        ErrorType.NetworkFailure -> ErrorDialogBuilder.CardState.NETWORK_FAILURE_WITH_DISMISS
        else -> ErrorDialogBuilder.CardState.GENERIC_API_ERROR_WITH_DISMISS
    }
