package com.pelvinex.android.vdca.app.logging

/**
 * Values the payment SDK set-up falls back on.
 */
object AppConstants {

    /** No certificate id is known when the device certificates cannot be read. */
    @JvmField
    val DEFAULT_CONFIDENTIALITY_VCERT_ID: String? = null

    @JvmField
    val DEFAULT_INTEGRITY_VCERT_ID: String? = null

    /** The app id of the configured environment. */
    val APP_ID: String
        get() = EnvConfig.vAppId
}
