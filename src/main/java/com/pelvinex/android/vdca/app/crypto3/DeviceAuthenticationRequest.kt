package com.pelvinex.android.vdca.app.crypto3

data class DeviceAuthenticationRequest(
    val visaTrustedServices: String,
    val value: String,
    val contentType: String
)
