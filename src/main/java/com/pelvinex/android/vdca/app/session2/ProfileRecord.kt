package com.pelvinex.android.vdca.app.session2

import java.io.Serializable

/** A user profile received with a notification, kept until its card is activated. */
data class ProfileRecord(
    val userPin: String,
    val userTel: String,
    val username: String,
    val key: String,
    val cardName: String,
    var mIsDeviceCertified: Boolean = false,
    var mIsSkipAppInstalledVerification: Boolean = false
) : Serializable {
    var isActivated: Boolean = false
}
