package com.pelvinex.android.vdca.app.sdk

enum class AlertErrorType {
    EmptyAppId,
    DeviceRegistrationFailed,
    DeviceAuthenticationFailed,
    DeviceAuthorizationFailed,
    DeviceRootDetection,
    HookDetection,
    PlayIntegrityCheckFailed
}
