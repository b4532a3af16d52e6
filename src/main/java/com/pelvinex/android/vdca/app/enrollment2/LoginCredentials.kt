/*
 * A closed set of sign-in inputs; reading SimAuthCode.code throws if the wrapped web result
 * carries a null authCode.
 */
package com.pelvinex.android.vdca.app.enrollment2

sealed interface LoginCredentials {
    object Empty : LoginCredentials
    data class Password(val username: String, val password: String) : LoginCredentials
    data class AuthCode(val authCode: String) : LoginCredentials
    data class SimAuthCode(val simWebResult: WebResult.Success) : LoginCredentials {
        val code: String
            get() = simWebResult.authCode!!
    }
}
