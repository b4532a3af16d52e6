/*
 * Drives a step-by-step login against the repository and turns each AuthStep it returns into an
 * AuthRequest for the caller. Every public entry point except flushStore first checks
 * gateway.isActive() and throws ApiException2 with CallResult.Idle when it is inactive. Fields
 * carry state between calls: the username and password from loadCardForSession, and the contacts
 * from the last OTP challenge. Calls must come in order: storeCard needs an earlier OTP challenge,
 * and syncStore needs an earlier storeCard. When refreshEnabled is set, a Success result also
 * triggers an aggregate fetch that can turn it into a SIM web view request.
 */
package com.pelvinex.android.vdca.app.login2

import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.auth4.AuthStep
import com.pelvinex.android.vdca.app.auth4.DeviceState
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.auth4.LoginCredentials
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.crypto6.getOrThrow
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult

internal class SearchController(
    private val accountId: String?,
    private val gateway: CardInfo,
    private val sessionProvider: () -> DmsDeviceInfo?,
    private val repository: Gateway,
    private val tokenService: AggregateDataSource,
    private val refreshEnabled: Boolean
) : CardStore {

    /**
     * Set by loadCardForSession and updateCardAlias and never cleared, so a later ChangePassword
     * or Success uses whichever id was stored last, or an empty string if none was.
     */
    private var queryId: String? = null
    /**
     * Set only by loadCardForSession; it becomes the password when a refreshed Success is turned
     * into SimWebViewNeeded, and is an empty string if never set.
     */
    private var queryToken: String? = null
    private var selectedItem: Contact? = null
    /**
     * Replaced only by OtpIdv or OtpTwoFactor results; every other outcome keeps the earlier list.
     */
    private var itemList: List<Contact>? = null

    override suspend fun flushStore() {
        repository.getState()
    }

    override suspend fun syncStore() {
        // Sends the contact chosen by storeCard again; calling this before storeCard fails on the
        // non-null assertion.
        if (!gateway.isActive()) throw ApiException2(CallResult.Idle())
        repository.updateContact(selectedItem!!)
    }

    override suspend fun loadAllCards() = handleQuery(
        LoginCredentials.NoCredentials
    )

    override suspend fun loadCardForSession(intent: LoginPasswordRequest): AuthRequest {
        // Stored before the query so that ChangePassword and Success results can report this
        // username.
        queryId = intent.username
        queryToken = intent.password
        return handleQuery(
            LoginCredentials.BasicCredentials(intent.username, intent.password, accountId)
        )
    }

    override suspend fun storeCard(item: Contact) {
        if (!gateway.isActive()) throw ApiException2(CallResult.Idle())
        // Looks up the cached contact with the same contactValue rather than using the argument.
        // It fails if no OTP challenge has set itemList or if no contact matches.
        selectedItem = itemList!!.first { it.contactValue == item.contactValue }
        repository.updateContact(itemList!!.first { it.contactValue == item.contactValue })
    }

    override suspend fun loadCardById(id: String) = handleQuery(
        LoginCredentials.OtpTwoFactorCredentials(id)
    )

    override suspend fun removeCardById(id: String) = handleQuery(
        LoginCredentials.OtpIdVerificationCredentials(id)
    )

    override suspend fun findCardByToken(token: String) = handleQuery(
        LoginCredentials.OtpForgotPasswordCredentials(token)
    )

    override suspend fun findCardByAlias(alias: String) = handleQuery(
        LoginCredentials.AuthCodeCredentials(alias, accountId)
    )

    override suspend fun updateCardAlias(id: String, token: String): AuthRequest {
        queryId = id
        return handleQuery(
            LoginCredentials.BiometricCredentials(token, accountId)
        )
    }

    override suspend fun clearStore() {
        if (!gateway.isActive()) throw ApiException2(CallResult.Idle())
        // A known device session gives a registered-device state; without one, a new-device state
        // is built from the gateway token.
        val credentials = sessionProvider()
            ?.let { DeviceState.RegisteredDevice(it, accountId) }
            ?: DeviceState.NewDevice(gateway.token, accountId)
        repository.handleEvent(credentials)
    }

    override suspend fun resetStore() {
        if (!gateway.isActive()) throw ApiException2(CallResult.Idle())
        repository.reset()
    }

    private suspend fun handleQuery(credentials: LoginCredentials): AuthRequest {
        if (!gateway.isActive()) throw ApiException2(CallResult.Idle())
        // Each AuthStep maps to one AuthRequest that carries the step's output as token and the
        // credentials sent as input.
        return when (val state = repository.handleAction(credentials)) {
            is AuthStep.Challenge.OtpIdv -> {
                // Only the primary contact is cached, so storeCard can match nothing else after
                // this challenge.
                itemList = listOf(state.primaryContact)
                AuthRequest.Otp(
                    primaryContact = state.primaryContact.contactValue,
                    token = state.output,
                    input = credentials
                )
            }
            is AuthStep.Challenge.OtpTwoFactor -> {
                itemList = state.contacts
                AuthRequest.TwoFactor(
                    contacts = state.contacts,
                    token = state.output,
                    input = credentials
                )
            }
            is AuthStep.Challenge.Password -> AuthRequest.Password(
                token = state.output,
                input = credentials
            )
            is AuthStep.Challenge.ChangePassword -> AuthRequest.ChangePassword(
                username = queryId ?: "",
                token = state.output,
                input = credentials
            )
            is AuthStep.Success -> AuthRequest.Success(
                token = state.output,
                username = queryId ?: "",
                input = credentials
            )
            is AuthStep.Challenge.TermsAndConditions -> AuthRequest.TermsAndConditions(
                token = state.output,
                input = credentials
            )
            is AuthStep.WebView.SimWebViewNeeded -> AuthRequest.SimWebViewNeeded(
                userGUID = state.userGUID,
                username = state.username,
                password = state.password,
                token = state.output,
                input = credentials
            )
        }.let {
            // Only Success results are post-processed, and only when refreshEnabled is true; every
            // other result passes through unchanged.
            when (refreshEnabled) {
                // With refresh enabled, a successful login may still have to go through the web view
                true -> when (it) {
                    is AuthRequest.Success -> {
                        val details = it.token
                        tokenService.fetchAggregate(details.getSubjectStatus(), details.getAccessToken())
                            .getOrThrow().let { response ->
                                if (!response.simRequired) it else {
                                    // Example: with refreshEnabled true and simRequired true, a
                                    // Success for the user "ann" becomes SimWebViewNeeded. It
                                    // takes the subject status as userGUID, response.username or
                                    // an empty string as username, and the remembered queryToken
                                    // as password.
                                    AuthRequest.SimWebViewNeeded(
                                        details.getSubjectStatus(),
                                        response.username ?: "",
                                        queryToken ?: "",
                                        details,
                                        credentials
                                    )
                                }
                            }
                    }
                    else -> it
                }
                else -> it
            }
        }
    }

}
