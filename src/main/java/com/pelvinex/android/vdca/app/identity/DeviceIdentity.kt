package com.pelvinex.android.vdca.app.identity

/**
 * Identifiers of a device and its key, with an optional client id.
 */
data class DeviceIdentity(
        val deviceIdentifier: String,
        val deviceKeyIdentifier: String,
        @JvmField var clientId: String? = null
)
