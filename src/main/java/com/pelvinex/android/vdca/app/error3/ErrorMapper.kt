/*
 * Turns a VTLError from the tokenization feature into the app's SessionContext. Each VTLErrorType
 * is paired with the TokenErrorCode of the same name, and the error's own code, description and
 * correlation id are copied across unchanged.
 */
package com.pelvinex.android.vdca.app.error3

import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.cardlist.TokenErrorCode
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType

object ErrorMapper {
    /**
     * The when has no else branch and is used as the return value, so it must cover every
     * VTLErrorType. Adding a value to that type stops this from compiling until a matching branch
     * is written here.
     */
    fun map(error: VTLError): SessionContext {
        return when (error.type) {
            VTLErrorType.EmptyAppId -> buildError(error, TokenErrorCode.EmptyAppId)
            VTLErrorType.DeviceAuthenticationFailed -> buildError(error, TokenErrorCode.DeviceAuthenticationFailed)
            VTLErrorType.DeviceRootDetection -> buildError(error, TokenErrorCode.DeviceRootDetection)
            VTLErrorType.HookDetection -> buildError(error, TokenErrorCode.HookDetection )
            VTLErrorType.PlayIntegrityCheckFailed -> buildError(error, TokenErrorCode.PlayIntegrityCheckFailed)
            VTLErrorType.EmptyEncryptedPayload -> buildError(error, TokenErrorCode.EmptyEncryptedPayload)
            VTLErrorType.InvalidOperationInput -> buildError(error, TokenErrorCode.InvalidOperationInput)
            VTLErrorType.FeatureNotSupported -> buildError(error, TokenErrorCode.FeatureNotSupported)
            VTLErrorType.NetworkFailure -> buildError(error, TokenErrorCode.NetworkFailure)
            VTLErrorType.SessionExpired -> buildError(error, TokenErrorCode.SessionExpired)
            VTLErrorType.ApiError -> buildError(error, TokenErrorCode.ApiError)
            VTLErrorType.InvalidNonce -> buildError(error, TokenErrorCode.InvalidNonce)
            VTLErrorType.SDKLockout -> buildError(error, TokenErrorCode.SDKLockout)
            VTLErrorType.TokenNotFound -> buildError(error, TokenErrorCode.TokenNotFound)
            VTLErrorType.InvalidRequest -> buildError(error, TokenErrorCode.InvalidRequest)
            VTLErrorType.TokenStatusExists -> buildError(error, TokenErrorCode.TokenStatusExists)
            VTLErrorType.InvalidCardId -> buildError(error, TokenErrorCode.InvalidCardId)
            VTLErrorType.PayloadDecryptionFailed -> buildError(error, TokenErrorCode.PayloadDecryptionFailed)
        }
    }

    /**
     * The arguments follow SessionContext's positional order: source code, description, mapped
     * TokenErrorCode, correlation id. If two neighbouring parameters share a type, reordering them
     * swaps the fields with no compile error.
     */
    private fun buildError(error: VTLError, code: TokenErrorCode): SessionContext {
        return SessionContext(
            error.code,
            error.description,
            code,
            error.correlationId
        )
    }
}
