package com.pelvinex.mobileEnablement.visaInAppStepUp

enum class StepUpErrorType {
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
