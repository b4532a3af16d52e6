package com.pelvinex.mobileEnablement.visastoppayment.model;

/**
 * Error types of the stop-payment feature. The code is the name the error is reported under.
 */
public enum VSPErrorType {
    ApiError("API error"),
    AppNotFound("App not found"),
    BadRequest("Bad request"),
    CardPrefixDetailNotFound("Card prefix detail not found"),
    DeviceAuthenticationFailed("Device authentication failed"),
    DeviceRootDetection("Device root detected"),
    EmptyAppId("App id is empty"),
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
    VBRCardIDNotFound("VBR card id not found");

    private final String description;

    VSPErrorType(String description) {
        this.description = description;
    }

    public String getCode() {
        return name();
    }

    public String getDescription() {
        return description;
    }
}
