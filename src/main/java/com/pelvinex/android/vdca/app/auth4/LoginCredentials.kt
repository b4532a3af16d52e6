package com.pelvinex.android.vdca.app.auth4

/**
 * Container of the different credential inputs available for validating a user.
 */
sealed interface LoginCredentials {

    /**
     * Standard login credentials.
     */
    data class BasicCredentials(
        val username: String,
        val password: String,
        val clientId: String?
    ) : LoginCredentials

    /**
     * Credentials supplied from response of an auth code, with an optional client id.
     */
    data class AuthCodeCredentials(
        val authCode: String,
        var clientId: String? = null,
    ) : LoginCredentials

    /**
     * Credentials to support biometric scenarios.
     */
    data class BiometricCredentials(
        val refreshToken: String,
        val clientId: String?
    ) : LoginCredentials

    /**
     * Verification code for two-factor authentication.
     */
    data class OtpTwoFactorCredentials(
        val verificationCode: String
    ) : LoginCredentials

    /**
     * Verification code for ID verification.
     */
    data class OtpIdVerificationCredentials(
        val verificationCode: String
    ) : LoginCredentials

    /**
     * Verification code for forgot password verification.
     */
    data class OtpForgotPasswordCredentials(
        val verificationCode: String
    ) : LoginCredentials

    /**
     * No credentials supplied.
     */
    object NoCredentials : LoginCredentials
}
