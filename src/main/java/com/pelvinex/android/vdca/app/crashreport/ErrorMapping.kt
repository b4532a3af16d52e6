/*
 * Translates SDK error types into dialog categories and maps VSP error types onto their VCF
 * equivalents.
 */
package com.pelvinex.android.vdca.app.crashreport

import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPErrorType

/**
 * With withDismiss, NetworkFailure becomes NETWORK_FAILURE_WITH_DISMISS and every other type the
 * generic dismiss category; without it, NetworkFailure becomes
 * NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN.
 */
internal fun VCFErrorType.toAlertDialogUseCase(withDismiss: Boolean = false): DynamicRegistrationRequest.ErrorCategory {
    if (withDismiss) {
        return when (this) {
            VCFErrorType.NetworkFailure -> DynamicRegistrationRequest.ErrorCategory.NETWORK_FAILURE_WITH_DISMISS
            else -> DynamicRegistrationRequest.ErrorCategory.GENERIC_API_ERROR_WITH_DISMISS
        }
    }

    return when (this) {
        VCFErrorType.NetworkFailure -> DynamicRegistrationRequest.ErrorCategory.NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN
        // The listed types and the else branch yield the same category, so every type other than
        // NetworkFailure ends here.
        VCFErrorType.SessionExpired,
        VCFErrorType.InvalidInfo,
        VCFErrorType.PayloadDecryptionFailed,
        VCFErrorType.InvalidFeatureCode,
        VCFErrorType.InvalidCardId,
        VCFErrorType.InvalidNonce,
        VCFErrorType.BadRequest,
        VCFErrorType.SDKLockout -> DynamicRegistrationRequest.ErrorCategory.GENERIC_API_ERROR_WITH_DISMISS
        else -> DynamicRegistrationRequest.ErrorCategory.GENERIC_API_ERROR_WITH_DISMISS
    }
}

/**
 * Ten listed types map to the VCF value of the same name; any other VSP type falls back to
 * ApiError.
 */
internal fun VSPErrorType.toVcfErrorType(): VCFErrorType {
    return when (this) {
        VSPErrorType.ApiError -> VCFErrorType.ApiError
        VSPErrorType.SessionExpired -> VCFErrorType.SessionExpired
        VSPErrorType.InvalidInfo -> VCFErrorType.InvalidInfo
        VSPErrorType.PayloadDecryptionFailed -> VCFErrorType.PayloadDecryptionFailed
        VSPErrorType.InvalidFeatureCode -> VCFErrorType.InvalidFeatureCode
        VSPErrorType.InvalidNonce -> VCFErrorType.InvalidNonce
        VSPErrorType.BadRequest -> VCFErrorType.BadRequest
        VSPErrorType.SDKLockout -> VCFErrorType.SDKLockout
        VSPErrorType.AppNotFound -> VCFErrorType.AppNotFound
        VSPErrorType.NetworkFailure -> VCFErrorType.NetworkFailure
        else -> VCFErrorType.ApiError
    }
}
