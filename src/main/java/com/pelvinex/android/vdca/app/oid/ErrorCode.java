package com.pelvinex.android.vdca.app.oid;

/**
 * Error types of the order-insights feature. The code is the name the error is reported under.
 */
public enum ErrorCode {
    ApiError("Api error"),
    AppNotFound("App not found"),
    BadRequest("Bad request"),
    CardPrefixDetailMissing("Card prefix detail missing"),
    DeviceAuthenticationFailed("Device authentication failed"),
    DeviceRootDetection("Device root detection"),
    EmptyAppId("Empty app id"),
    EmptyEncryptedPayloadForGetOrderInsights("Empty encrypted payload for get order insights"),
    ErrorProcessingRequest("Error processing request"),
    FeatureUnsupported("Feature unsupported"),
    HookDetection("Hook detection"),
    InvalidCardId("Invalid card id"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidInfo("Invalid info"),
    InvalidNonce("Invalid nonce"),
    InvalidOrgType("Invalid org type"),
    InvalidPayload("Invalid payload"),
    InvalidResponseFormat("Invalid response format"),
    NetworkFailure("Network failure"),
    PayloadDecryptionFailed("Payload decryption failed"),
    PlayIntegrityCheckFailed("Play integrity check failed"),
    SDKLockout("SDK lockout"),
    SdkInternalError("Sdk internal error"),
    SessionExpired("Session expired");

    private final String description;

    ErrorCode(String description) {
        this.description = description;
    }

    public String getCode() {
        return name();
    }

    public String getDescription() {
        return description;
    }
}
