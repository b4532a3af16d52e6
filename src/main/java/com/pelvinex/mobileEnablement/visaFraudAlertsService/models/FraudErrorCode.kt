package com.pelvinex.mobileEnablement.visaFraudAlertsService.models

/**
 * Error types of the fraud-alerts feature. [code] is the name the error is reported under.
 */
enum class FraudErrorCode(val description: String) {
    ApiError("Api error"),
    AppNotFound("App not found"),
    BadRequest("Bad request"),
    DeviceAuthenticationFailed("Device authentication failed"),
    DeviceRootDetection("Device root detection"),
    EmptyAppId("Empty app id"),
    EmptyEncryptionPayloadForGetFraudDetails("Empty encryption payload for get fraud details"),
    EmptyEncryptionPayloadForShowFraudDetails("Empty encryption payload for show fraud details"),
    FraudApiError("Fraud api error"),
    FraudCaseAlreadyChanged("Fraud case already changed"),
    FraudCaseAlreadyClosed("Fraud case already closed"),
    FraudCaseDoNotExist("Fraud case do not exist"),
    FraudPlatformHeaderNotPresent("Fraud platform header not present"),
    GetFraudDetailsFailed("Get fraud details failed"),
    HookDetection("Hook detection"),
    InvalidCardId("Invalid card id"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidInfo("Invalid info"),
    InvalidNonce("Invalid nonce"),
    NetworkFailure("Network failure"),
    PayloadDecryptionFailed("Payload decryption failed"),
    PlayIntegrityCheckFailed("Play integrity check failed"),
    SDKLockout("SDK lockout"),
    SdkInternalError("Sdk internal error"),
    SessionExpired("Session expired");

    val code: String
        get() = name
}
