package com.pelvinex.stepUp.model

enum class StepUpErrorType {
    APIError,
    NetworkFailure,
    SessionExpired,
    SDKLockout,
    UserCancelled,
    InvalidInfo,
    InvalidFeatureCode,
    InvalidCardId,
    InvalidNonce,
    EmptyStepUpData,
    EmptyEventType,
    EmptyEncryptPayload,
    UnsupportedStepUpInfo,
    PayloadDecryptionFailed
}
