package com.pelvinex.android.vdca.app.stepup5

enum class ErrorCode(val errorDescription: String = "") {
    APIError,
    NetworkFailure,
    InvalidInfo,
    InvalidCardRequest,
    UserCancelled,
    SessionExpired,
    SDKLockout,
    SDKError,
    PayloadDecryptionFailed,
    InvalidNonce,
    InvalidFeatureCode,
    InvalidCardId,
    EmptyEncryptedPayload,
    ProfileInformationNotSupported,
    EmptyEventType,
    UnsupportedStepUpInfo,
    PlayIntegrityCheckFailed,
    OTPContactsFailed,
    HookDetection,
    EmptyStepUpData,
    EmptyAppId,
    DeviceRootDetection,
    DeviceAuthenticationFailed
}
