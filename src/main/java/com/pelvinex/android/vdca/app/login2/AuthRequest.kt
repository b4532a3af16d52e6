/*
 * Defines a closed set of login cases, each carrying the LoginCredentials it came from and a
 * UserAuthenticatedDetails token. Because the interface is sealed, a when over AuthRequest can be
 * exhaustive without an else branch.
 */
package com.pelvinex.android.vdca.app.login2

import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.auth4.LoginCredentials

sealed interface AuthRequest {
    /**
     * Every variant overrides this, so callers can read the originating credentials without first
     * matching the case.
     */
    val input: LoginCredentials

    data class Password(
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest

    data class Success(
        val token: UserAuthenticatedDetails,
        val username: String,
        override val input: LoginCredentials
    ) : AuthRequest

    data class TermsAndConditions(
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest

    /**
     * Unlike Otp, which holds one contact string, this case holds a list of contacts, and nothing
     * here rejects an empty list.
     */
    data class TwoFactor(
        val contacts: List<Contact>,
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest

    data class ChangePassword(
        val username: String,
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest

    data class Otp(
        val primaryContact: String,
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest

    data class SimWebViewNeeded(
        val userGUID: String,
        val username: String,
        val password: String,
        val token: UserAuthenticatedDetails,
        override val input: LoginCredentials
    ) : AuthRequest
}
