package com.pelvinex.android.vdca.app.auth4

/**
 * Represents an application's authentication features.
 */
interface AuthService {

    /**
     * @return a session token used for accessing authenticated APIs.
     */
    fun getSessionToken() : String?

    /**
     * @param pin the pin associated with the account.
     */
    suspend fun submitPin(
        pin: String
    )

    /**
     * @param credential the credential value to submit.
     */
    suspend fun submitCredential(
        credential: String
    )

    /**
     * @param deviceId device id to register for account.
     * @param base64EncodedPublicKey Base64 encoded public key of device.
     * @param base64EncodedPrivateKey Base64 encoded private key of device.
     * @param deviceKeyId key id of the device keys.
     * @param clientId The client id to associate along with this device registration.
     */
    suspend fun registerDevice(
        deviceId: String,
        deviceKeyId: String,
        base64EncodedPublicKey: String,
        base64EncodedPrivateKey: String,
        clientId: String? = null
    )

    /**
     * @param otpAuth the OTP value to validate against device.
     */
    suspend fun verifyDevice(
        otpAuth: String
    )

    /**
     * @return True if device has a valid registration and false otherwise.
     */
    suspend fun isDeviceRegistered(): Boolean

    /**
     * @return a device token used to verify the trusted device.
     */
    fun getDeviceToken(): String?

    /**
     * Submit an OTP value to perform two-factor authentication.
     * @param otpAuth the OTP value to validate against device.
     */
    suspend fun submitOtp(
        otpAuth: String,
        clientId: String? = null,
    )

    /**
     * Updates the current session token.
     */
    suspend fun refreshSession()

    /**
     * Clears the current session.
     */
    fun clearSession()
}
