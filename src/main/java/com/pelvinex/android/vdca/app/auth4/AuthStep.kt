package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails

/**
 * Represents an outcome of an authentication process step. The interface is sealed,
 * i.e. the complete set of states is specified.
 */
sealed interface AuthStep {

    val output: UserAuthenticatedDetails

    data class Success(override val output: UserAuthenticatedDetails) : AuthStep

    /**
     * Represents an authentication step that has to be completed in a web view.
     */
    sealed interface WebView : AuthStep {
        data class SimWebViewNeeded(
            val userGUID: String,
            val username: String,
            val password: String,
            override val output: UserAuthenticatedDetails
        ) : WebView
    }

    /**
     * Represents an authentication step where a challenge is presented to the user, e.g.
     * a challenge for the password or an OTP code.
     */
    sealed interface Challenge : AuthStep {

        /**
         * Password challenge.
         */
        data class Password(override val output: UserAuthenticatedDetails) : Challenge

        /**
         * Two-factor OTP challenge with the available [contacts].
         */
        data class OtpTwoFactor(val contacts: List<Contact>, override val output: UserAuthenticatedDetails) : Challenge

        /**
         * Identity verification OTP challenge for [primaryContact].
         */
        data class OtpIdv(val primaryContact: Contact, override val output: UserAuthenticatedDetails) : Challenge

        data class ChangePassword(override val output: UserAuthenticatedDetails) : Challenge

        data class TermsAndConditions(override val output: UserAuthenticatedDetails) : Challenge
    }
}
