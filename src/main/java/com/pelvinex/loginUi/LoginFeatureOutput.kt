/*
 * Login result: authenticated details, username, credentials used, and a nullable message resource
 * id.
 */
package com.pelvinex.loginUi

import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.auth4.LoginCredentials

data class LoginFeatureOutput(
    val token: UserAuthenticatedDetails,
    val username: String,
    val signInInput: LoginCredentials,
    val messageResId: Int?,
)
