package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.authconfig.AuthConfig
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import kotlinx.coroutines.runBlocking

/**
 * The [AuthService] a feature signs in with: passes each input to the [Gateway] and reports the outcome
 * to the feature's [TouchListener].
 */
internal class AuthPresenter(
    private val gateway: Gateway,
    config: AuthConfig,
    private val listener: TouchListener
) : AuthService {

    private var deviceRegistered = false
    private var deviceToken: String? = null

    override fun getSessionToken(): String? =
        runCatching { gateway.getState().getAccessToken() }.getOrNull()

    override suspend fun submitPin(pin: String) {
        submit(LoginCredentials.AuthCodeCredentials(pin))
    }

    override suspend fun submitCredential(credential: String) {
        val current = gateway.currentRequest()
        submit(LoginCredentials.BasicCredentials(current.username, credential, current.clientId))
    }

    override suspend fun registerDevice(
        deviceId: String,
        deviceKeyId: String,
        base64EncodedPublicKey: String,
        base64EncodedPrivateKey: String,
        clientId: String?
    ) {
        val info = DmsDeviceInfo(deviceId, deviceKeyId, base64EncodedPublicKey, base64EncodedPrivateKey)
        try {
            gateway.handleEvent(DeviceState.RegisteredDevice(info, clientId))
        } catch (e: GatewayException) {
            listener.onRegistrationFailed(this, toTarget(e))
            return
        }
        deviceRegistered = true
        deviceToken = getSessionToken()
        listener.onStatusChanged(this)
    }

    override suspend fun verifyDevice(otpAuth: String) {
        try {
            dispatch(gateway.handleAction(LoginCredentials.OtpIdVerificationCredentials(otpAuth)))
        } catch (e: GatewayException) {
            listener.onVerificationFailed(this, toTarget(e))
        }
    }

    override suspend fun isDeviceRegistered(): Boolean = deviceRegistered

    override fun getDeviceToken(): String? = deviceToken

    override suspend fun submitOtp(otpAuth: String, clientId: String?) {
        submit(LoginCredentials.OtpTwoFactorCredentials(otpAuth))
    }

    override suspend fun refreshSession() {
        try {
            gateway.fetchToken()
        } catch (e: GatewayException) {
            listener.onAuthenticationFailed(this, toTarget(e))
        }
    }

    override fun clearSession() {
        runBlocking { gateway.onStop() }
        deviceToken = null
        listener.onLoggedOut(this)
    }

    private suspend fun submit(credentials: LoginCredentials) {
        try {
            dispatch(gateway.handleAction(credentials))
        } catch (e: GatewayException) {
            listener.onAuthenticationFailed(this, toTarget(e))
        }
    }

    private fun dispatch(step: AuthStep) {
        when (step) {
            is AuthStep.Success -> listener.onFinished(this)
            is AuthStep.Challenge.Password -> listener.onStatusChanged(this)
            is AuthStep.Challenge.OtpTwoFactor -> listener.onContactsLoaded(this)
            is AuthStep.Challenge.OtpIdv -> listener.onContactsLoaded(this)
            is AuthStep.Challenge.ChangePassword -> listener.onRedirect(this)
            is AuthStep.Challenge.TermsAndConditions -> listener.onRedirect(this)
            is AuthStep.WebView -> listener.onRedirect(this)
        }
    }

    private fun toTarget(e: GatewayException): LinkTarget {
        val response = e.response
        return if (response is ApiResponse.Failure<*>) {
            LinkTarget.create("", response)
        } else {
            LinkTarget.Blank((response as? ApiResponse.Error<*>)?.statusCode?.toString())
        }
    }
}
