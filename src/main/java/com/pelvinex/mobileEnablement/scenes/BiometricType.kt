package com.pelvinex.mobileEnablement.scenes

enum class BiometricType {
    FACE,
    FINGERPRINT,
    IRIS
}
