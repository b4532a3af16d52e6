/*
 * Converts step-up and payment error types into the display-card error model, choosing an
 * ErrorCode, its numeric code and a message for each type, and attaching the SDK manager's current
 * error code, fetched once per call. Several source types share one target code, and a few
 * branches keep the source error's own message instead of the code's stock description.
 */
package com.pelvinex.android.vdca.app.errormap

import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.requests.SdkManager
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as DisplayCardError
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType

object ErrorMapper {
    @JvmStatic
    fun mapStepUpError(error: StepUpError): DisplayCardError {
        // Read once and passed as the last argument of every branch, so the result carries this
        // value whatever the type.
        val code = SdkManager.instance.getErrorCode()

        // With no else branch, this when compiles only while every StepUpErrorType value is
        // listed; a new type needs its own branch here.
        return when (error.type) {
            // ApiError, OTPVerificationFailed and ContactGUIDNotFound all map to
            // ErrorCode.ApiError with its stock description, so callers cannot tell them apart.
            StepUpErrorType.ApiError,
            StepUpErrorType.OTPVerificationFailed -> DisplayCardError(ErrorCode.ApiError, ErrorCode.ApiError.code, ErrorCode.ApiError.description, code)
            StepUpErrorType.ContactGUIDNotFound -> DisplayCardError(ErrorCode.ApiError, ErrorCode.ApiError.code, ErrorCode.ApiError.description, code)
            StepUpErrorType.EmptyEncryptPayload -> DisplayCardError(ErrorCode.EmptyEncryptedPayloadForCardDetails, ErrorCode.EmptyEncryptedPayloadForCardDetails.code, ErrorCode.EmptyEncryptedPayloadForCardDetails.description, code)
            // EmptyEventType and InvalidCardInfo carry error.message instead of a description, and
            // EmptyEventType is reported under the SDKError code.
            StepUpErrorType.EmptyEventType -> DisplayCardError(ErrorCode.SDKError, ErrorCode.SDKError.code, error.message, code)
            StepUpErrorType.InvalidCardInfo -> DisplayCardError(ErrorCode.InvalidInfo, ErrorCode.InvalidInfo.code, error.message, code)
            StepUpErrorType.InvalidCardId -> DisplayCardError(ErrorCode.InvalidCardId, ErrorCode.InvalidCardId.code, ErrorCode.InvalidCardId.description, code)
            StepUpErrorType.InvalidFeatureCode -> DisplayCardError(ErrorCode.InvalidFeatureCode, ErrorCode.InvalidFeatureCode.code, ErrorCode.InvalidFeatureCode.description, code)
            StepUpErrorType.InvalidNonce -> DisplayCardError(ErrorCode.InvalidNonce, ErrorCode.InvalidNonce.code, ErrorCode.InvalidNonce.description, code)
            StepUpErrorType.NetworkFailure -> DisplayCardError(ErrorCode.NetworkFailure, ErrorCode.NetworkFailure.code, ErrorCode.NetworkFailure.description, code)
            StepUpErrorType.OTPContactsFailed -> DisplayCardError(ErrorCode.OTPContactsFailed, ErrorCode.OTPContactsFailed.code, ErrorCode.OTPContactsFailed.description, code)
            StepUpErrorType.PayloadDecryptionFailed -> DisplayCardError(ErrorCode.PayloadDecryptionFailed, ErrorCode.PayloadDecryptionFailed.code, ErrorCode.PayloadDecryptionFailed.description, code)
            StepUpErrorType.ProfileInformationNotSupported -> DisplayCardError(ErrorCode.ProfileInformationNotSupported, ErrorCode.ProfileInformationNotSupported.code, ErrorCode.ProfileInformationNotSupported.description, code)
            StepUpErrorType.SDKLockout -> DisplayCardError(ErrorCode.SDKLockout, ErrorCode.SDKLockout.code, ErrorCode.SDKLockout.description, code)
            StepUpErrorType.SessionExpired -> DisplayCardError(ErrorCode.SessionExpired, ErrorCode.SessionExpired.code, ErrorCode.SessionExpired.description, code)
            StepUpErrorType.UserCancelled -> DisplayCardError(ErrorCode.UserCancelled, ErrorCode.UserCancelled.code, ErrorCode.UserCancelled.description, code)
        }
    }

    @JvmStatic
    fun mapPaymentError(error: PaymentError): DisplayCardError {
        val code = SdkManager.instance.getErrorCode()

        // Also has no else, so every ErrorType value must be listed.
        return when (error.type) {
            ErrorType.APIError -> DisplayCardError(ErrorCode.ApiError, ErrorCode.ApiError.code, ErrorCode.ApiError.description, code)
            ErrorType.EmptyEncryptPayload -> DisplayCardError(ErrorCode.EmptyEncryptedPayloadForCardDetails, ErrorCode.EmptyEncryptedPayloadForCardDetails.code, ErrorCode.EmptyEncryptedPayloadForCardDetails.description, code)
            // EmptyEventType, InvalidInfo and SDKError keep error.errorMessage; EmptyEventType and
            // SDKError both produce the SDKError code.
            ErrorType.EmptyEventType -> DisplayCardError(ErrorCode.SDKError, ErrorCode.SDKError.code, error.errorMessage, code)
            ErrorType.InvalidCardId -> DisplayCardError(ErrorCode.InvalidCardId, ErrorCode.InvalidCardId.code, ErrorCode.InvalidCardId.description, code)
            ErrorType.InvalidFeatureCode -> DisplayCardError(ErrorCode.InvalidFeatureCode, ErrorCode.InvalidFeatureCode.code, ErrorCode.InvalidFeatureCode.description, code)
            ErrorType.InvalidInfo -> DisplayCardError(ErrorCode.InvalidInfo, ErrorCode.InvalidInfo.code, error.errorMessage, code)
            ErrorType.InvalidNonce -> DisplayCardError(ErrorCode.InvalidNonce, ErrorCode.InvalidNonce.code, ErrorCode.InvalidNonce.description, code)
            ErrorType.NetworkFailure -> DisplayCardError(ErrorCode.NetworkFailure, ErrorCode.NetworkFailure.code, ErrorCode.NetworkFailure.description, code)
            ErrorType.PayloadDecryptionFailed -> DisplayCardError(ErrorCode.PayloadDecryptionFailed, ErrorCode.PayloadDecryptionFailed.code, ErrorCode.PayloadDecryptionFailed.description, code)
            ErrorType.SDKError -> DisplayCardError(ErrorCode.SDKError, ErrorCode.SDKError.code, error.errorMessage, code)
            ErrorType.SDKLockout -> DisplayCardError(ErrorCode.SDKLockout, ErrorCode.SDKLockout.code, ErrorCode.SDKLockout.description, code)
            // SDKTimeout and SessionExpired both yield ErrorCode.SessionExpired with its code and
            // description, so a timeout reaches the caller as an expired session.
            ErrorType.SDKTimeout -> DisplayCardError(ErrorCode.SessionExpired, ErrorCode.SessionExpired.code, ErrorCode.SessionExpired.description, code)
            ErrorType.SessionExpired -> DisplayCardError(ErrorCode.SessionExpired, ErrorCode.SessionExpired.code, ErrorCode.SessionExpired.description, code)
            ErrorType.UserCancelled -> DisplayCardError(ErrorCode.UserCancelled, ErrorCode.UserCancelled.code, ErrorCode.UserCancelled.description, code)
        }
    }
}
