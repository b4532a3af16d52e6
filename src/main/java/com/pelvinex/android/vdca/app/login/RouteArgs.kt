package com.pelvinex.android.vdca.app.login

/** Navigation arguments of the forgot-password code screen: where the code was sent. */
data class RouteArgs(val value: String) : LoginArgs() {
    val recipient: String
        get() = value
}

typealias ForgotPasswordOtpArgs = RouteArgs
