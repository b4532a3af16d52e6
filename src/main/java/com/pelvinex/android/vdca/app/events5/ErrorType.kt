package com.pelvinex.android.vdca.app.events5

enum class ErrorType(val description: String = "") {
    APIError,
    SDKError,
    InvalidInfo,
    UserCancelled,
    NetworkFailure,
    SessionExpired,
    SDKTimeout,
    SDKLockout,
    PayloadDecryptionFailed,
    InvalidNonce,
    InvalidFeatureCode,
    InvalidCardId,
    EmptyEventType,
    EmptyEncryptPayload
}
