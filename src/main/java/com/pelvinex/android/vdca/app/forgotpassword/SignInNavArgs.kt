/*
 * Groups sign-in navigation arguments; LoginArgs holds three optional strings, each defaulting to
 * null.
 */
package com.pelvinex.android.vdca.app.forgotpassword

interface SignInNavArgs {
    data class LoginArgs(
        val username: String? = null,
        val prefillOriginal: String? = null,
        val prefillMasked: String? = null,
    ) : SignInNavArgs
}
