package com.pelvinex.android.vdca.app.cardlist

enum class TokenErrorCode {
    ApiError,
    NetworkFailure,
    FeatureNotSupported,
    TokenStatusExists,
    TokenNotFound,
    SessionExpired,
    SDKLockout,
    PlayIntegrityCheckFailed,
    PayloadDecryptionFailed,
    InvalidRequest,
    InvalidNonce,
    InvalidCardId,
    HookDetection,
    EmptyAppId,
    DeviceRootDetection,
    DeviceAuthenticationFailed,
    InvalidOperationInput,
    EmptyEncryptedPayload
}
