package com.pelvinex.mobileEnablement.cardonfile.model

/**
 * Error types of the card-on-file feature. [code] is the name the error is reported under.
 */
enum class VCFErrorType(val description: String) {
    ApiError("API error"),
    AppNotFound("App not found"),
    BadRequest("Bad request"),
    COFWalletApiFailure("Card on file wallet API failure"),
    CardPrefixDetailNotFound("Card prefix detail not found"),
    DeviceAuthenticationFailed("Device authentication failed"),
    DeviceRootDetection("Device root detected"),
    EmptyAppId("App id is empty"),
    EmptyEncryptedPayloadForMerchantsAndPays("Encrypted payload for merchants and pays is empty"),
    HookDetection("Hook detected"),
    InvalidCardId("Invalid card id"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidInfo("Invalid information"),
    InvalidNonce("Invalid nonce"),
    MissingData("Missing data"),
    NetworkFailure("Network failure"),
    PayloadDecryptionFailed("Payload decryption failed"),
    PlayIntegrityCheckFailed("Play integrity check failed"),
    PropertyTypeNotSupported("Property type not supported"),
    SDKInternalError("SDK internal error"),
    SDKLockout("SDK lockout"),
    SessionExpired("Session expired"),
    UserCancelled("User cancelled"),
    VBRCardIDNotFound("VBR card id not found");

    val code: String
        get() = name
}
