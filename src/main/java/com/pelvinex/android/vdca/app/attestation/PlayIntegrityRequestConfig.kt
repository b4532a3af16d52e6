package com.pelvinex.android.vdca.app.attestation

/**
 * Configuration object for the Play Integrity Request.
 *
 * @param appId Application ID
 * @param deviceId Device ID
 * @param packageName Package Name
 */
data class PlayIntegrityRequestConfig @JvmOverloads constructor(
    val appId: String,
    val deviceId: String,
    val packageName: String
)
