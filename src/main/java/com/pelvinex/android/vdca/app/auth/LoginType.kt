package com.pelvinex.android.vdca.app.auth

/** How the user signs in on this device, as analytics reports it. */
enum class LoginType(val value: String) {
    FINGERPRINT("fingerprint"),
    PASSWORD("password"),
    UNDEFINED("undefined"),
}
