/*
 * Wraps ResetPasswordCredentials as the credentials of a reset request.
 */
package com.pelvinex.android.vdca.app.auth3

data class ResetPasswordRequest (

    val credentials: ResetPasswordCredentials)
