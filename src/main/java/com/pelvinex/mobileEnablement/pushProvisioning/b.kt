package com.pelvinex.mobileEnablement.pushProvisioning

enum class b(val code: String, val description: String) {
    ApiError("PPE001", "API error"),
    CancelledByUser("PPE002", "Cancelled by user"),
    DeviceAuthenticationFailed("PPE003", "Device authentication failed"),
    EmptyAppId("PPE004", "Empty app id"),
    EmptyEncryptedPayload("PPE005", "Empty encrypted payload"),
    NetworkFailure("PPE006", "Network failure"),
    NoWallets("PPE007", "No wallets available"),
    PaymentMethodRemoved("PPE008", "Payment method removed"),
    SessionExpired("PPE009", "Session expired"),
    TLCMDetailsNotFoundInPaySdk("PPE010", "Details not found in pay SDK"),
    TLCMFeatureNotSupported("PPE011", "Feature not supported"),
    TLCMInvalidOperationInput("PPE012", "Invalid operation input"),
    TLCMTokenNotFound("PPE013", "Token not found"),
    TLCMUnsupportedWallet("PPE014", "Unsupported wallet"),
    UnknownErrorOccured("PPE015", "Unknown error occurred"),
    WalletProvisioningError("PPE016", "Wallet provisioning error"),
    WalletProvisioningInconclusive("PPE017", "Wallet provisioning inconclusive")
}
