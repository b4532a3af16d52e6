package com.pelvinex.mobileEnablement.displayCardService.model;

/**
 * Error types of the display-card feature. The code is the name the error is reported under.
 */
public enum ErrorCode {
    ApiError("Api error"),
    DeviceAuthenticationFailed("Device authentication failed"),
    DeviceRootDetection("Device root detection"),
    EmptyAppId("Empty app id"),
    EmptyEncryptedPayloadForCardDetails("Empty encrypted payload for card details"),
    HookDetection("Hook detection"),
    InvalidCardId("Invalid card id"),
    InvalidCardRequest("Invalid card request"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidInfo("Invalid info"),
    InvalidNonce("Invalid nonce"),
    NetworkFailure("Network failure"),
    OTPContactsFailed("OTP contacts failed"),
    PayloadDecryptionFailed("Payload decryption failed"),
    PlayIntegrityCheckFailed("Play integrity check failed"),
    ProfileInformationNotSupported("Profile information not supported"),
    SDKError("SDK error"),
    SDKInternalError("SDK internal error"),
    SDKLockout("SDK lockout"),
    SessionExpired("Session expired"),
    UIFeatureNotSupported("UI feature not supported"),
    UserCancelled("User cancelled");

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
