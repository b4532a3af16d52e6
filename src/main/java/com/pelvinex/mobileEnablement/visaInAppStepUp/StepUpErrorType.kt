package com.pelvinex.mobileEnablement.visaInAppStepUp

enum class StepUpErrorType(val description: String = "") {
    ApiError,
    NetworkFailure,
    SessionExpired,
    SDKLockout,
    UserCancelled,
    OTPVerificationFailed,
    OTPContactsFailed,
    ContactGUIDNotFound,
    InvalidCardInfo,
    InvalidCardId,
    InvalidNonce,
    InvalidFeatureCode,
    ProfileInformationNotSupported,
    PayloadDecryptionFailed,
    EmptyEncryptPayload,
    EmptyEventType
}
