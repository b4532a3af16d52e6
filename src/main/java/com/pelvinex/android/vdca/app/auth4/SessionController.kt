package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.account2.AccountService
import com.pelvinex.android.vdca.app.account2.AuthorizedTokenService
import com.pelvinex.android.vdca.app.account2.BatchSubmitRequest
import com.pelvinex.android.vdca.app.account2.CredentialResetRequest
import com.pelvinex.android.vdca.app.account2.DataFetchRequest
import com.pelvinex.android.vdca.app.account2.OAuthTokenFetcher
import com.pelvinex.android.vdca.app.account2.PromiseProofService
import com.pelvinex.android.vdca.app.account2.RemoteFetchRequest
import com.pelvinex.android.vdca.app.account2.TokenFetcher
import com.pelvinex.android.vdca.app.account2.TokenProbe
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.controller.TokenSync
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.keys3.fetchToken
import com.pelvinex.android.vdca.app.keys3.refresh
import com.pelvinex.android.vdca.app.keys3.submitPayment
import com.pelvinex.android.vdca.app.keys3.updateEnabled
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.model2.SessionModel

/** A call of the authentication server that did not answer with a success. */
class GatewayException(val response: ApiResponse<*>) : Exception()

/**
 * Runs the sign-in steps against the authentication server: each submitted credential is sent to its
 * service, the answer is kept as the current state and turned into the next [AuthStep].
 */
internal class SessionController(
    private val client: PaymentGateway,
    private val codeTokenService: OAuthTokenFetcher,
    private val refreshTokenService: TokenFetcher,
    private val contactTokenService: AuthorizedTokenService,
    private val probeSubmitter: BatchSubmitRequest,
    private val tokenProbe: TokenProbe,
    private val scopedTokenService: DataFetchRequest,
    private val remoteFetchRequest: RemoteFetchRequest,
    private val accountService: AccountService,
    private val credentialResetRequest: CredentialResetRequest,
    private val sessionModel: SessionModel,
    private val promiseProofService: PromiseProofService
) : Gateway {

    private var details: UserAuthenticatedDetails? = null
    private var request: LoginCredentials.BasicCredentials? = null

    override fun currentRequest(): LoginCredentials.BasicCredentials =
        request ?: throw IllegalStateException("No credentials were submitted")

    override fun getState(): UserAuthenticatedDetails =
        details ?: throw IllegalStateException("No session")

    override suspend fun notifyAccountChange(account: String?) {
        details = requireBody(accountService.fetchAccount(account))
    }

    override suspend fun lookupEmail(keyword: String): String =
        requireBody(scopedTokenService.fetchData(keyword, EMAIL_SCOPE)).accessToken

    override suspend fun fetchToken() {
        val refreshToken = getState().getRefreshToken() ?: throw IllegalStateException("No refresh token")
        details = requireBody(refreshTokenService.fetchAuthorizedToken(refreshToken))
    }

    override suspend fun handleAction(action: LoginCredentials): AuthStep {
        val response = when (action) {
            is LoginCredentials.BasicCredentials -> {
                request = action
                codeTokenService.fetchTokenByPassword(action.username, action.password, action.clientId.orEmpty())
            }
            is LoginCredentials.AuthCodeCredentials -> codeTokenService.fetchTokenByCode(action.authCode)
            is LoginCredentials.BiometricCredentials -> {
                val clientId = action.clientId
                if (clientId == null) {
                    refreshTokenService.fetchAuthorizedToken(action.refreshToken)
                } else {
                    refreshTokenService.fetchTokenForGroup(action.refreshToken, clientId)
                }
            }
            is LoginCredentials.OtpTwoFactorCredentials -> submitProbe(action.verificationCode)
            is LoginCredentials.OtpIdVerificationCredentials -> submitProbe(action.verificationCode)
            is LoginCredentials.OtpForgotPasswordCredentials -> promiseProofService.proveAsync(action.verificationCode)
            is LoginCredentials.NoCredentials -> remoteFetchRequest.execute()
        }
        val result = requireBody(response)
        details = result
        return toStep(result)
    }

    override suspend fun refreshBalance() {
        client.refresh()
    }

    override suspend fun updateContact(contact: Contact) {
        val probe = getState().getFirstChallenge() ?: throw IllegalStateException("No challenge to answer")
        details = requireBody(contactTokenService.requestToken(contact, probe, ""))
    }

    override suspend fun handleEvent(event: DeviceState) {
        when (event) {
            is DeviceState.RegisteredDevice -> {
                val info = event.dmsDeviceInfo
                // in the order DeviceRegistration.storeRegisteredDevice takes them, so the stored identity holds the device's keys
                client.submitPayment(info.getDeviceId(), info.getDeviceKeyId(), info.getBase64EncodedPublicKey(),
                    info.getBase64EncodedPrivateKey(), event.clientId)
            }
            is DeviceState.NewDevice -> client.fetchToken(event.manufacturerModel, event.clientId)
        }
        client.updateEnabled(true)
        TokenSync()
    }

    override suspend fun onStart() {
        client.refresh()
    }

    override suspend fun onStop() {
        details = null
        request = null
    }

    override fun reset() {
        details = null
        request = null
    }

    private suspend fun submitProbe(code: String): ApiResponse<UserAuthenticatedDetails> {
        val probe = getState().findActionChallenge() ?: throw IllegalStateException("No challenge to answer")
        return probeSubmitter.submit(code, probe, null)
    }

    private fun toStep(result: UserAuthenticatedDetails): AuthStep {
        if (result.isFullAuth()) {
            return AuthStep.Success(result)
        }
        if (result.getAcceptTncChallenge() != null) {
            return AuthStep.Challenge.TermsAndConditions(result)
        }
        if (result.findVerifyUsernameChallenge() != null) {
            return AuthStep.Challenge.Password(result)
        }
        val contacts = result.getData()?.getContacts().orEmpty()
        if (contacts.size == 1) {
            return AuthStep.Challenge.OtpIdv(contacts[0], result)
        }
        return AuthStep.Challenge.OtpTwoFactor(contacts, result)
    }

    private fun <T> requireBody(response: ApiResponse<T>): T {
        if (response is ApiResponse.Success) {
            return response.body
        }
        throw GatewayException(response)
    }

    private companion object {
        const val EMAIL_SCOPE = "email"
    }
}
