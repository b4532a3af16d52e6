package com.pelvinex.mobileEnablement.tlcmFeature.model

enum class VTLErrorType(val code: String, val description: String) {
    ApiError("VTL001", "API error"),
    NetworkFailure("VTL002", "Network failure"),
    FeatureNotSupported("VTL003", "Feature not supported"),
    TokenStatusExists("VTL004", "Token status already exists"),
    TokenNotFound("VTL005", "Token not found"),
    SessionExpired("VTL006", "Session expired"),
    SDKLockout("VTL007", "SDK lockout"),
    PlayIntegrityCheckFailed("VTL008", "Play integrity check failed"),
    PayloadDecryptionFailed("VTL009", "Payload decryption failed"),
    InvalidRequest("VTL010", "Invalid request"),
    InvalidNonce("VTL011", "Invalid nonce"),
    InvalidCardId("VTL012", "Invalid card id"),
    HookDetection("VTL013", "Hook detected"),
    EmptyAppId("VTL014", "Empty app id"),
    DeviceRootDetection("VTL015", "Rooted device detected"),
    DeviceAuthenticationFailed("VTL016", "Device authentication failed"),
    InvalidOperationInput("VTL017", "Invalid operation input"),
    EmptyEncryptedPayload("VTL018", "Empty encrypted payload")
}
