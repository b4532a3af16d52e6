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

internal class SearchController(
    private val accountId: String?,
    private val gateway: CardInfo,
    private val sessionProvider: () -> DmsDeviceInfo?,
    private val repository: Gateway,
    private val tokenService: AggregateDataSource,
    private val refreshEnabled: Boolean
) : CardStore {

    private var queryId: String? = null
    private var queryToken: String? = null
    private var selectedItem: Contact? = null
    private var itemList: List<Contact>? = null

    override suspend fun flushStore() {
        repository.getState()
    }

    override suspend fun syncStore() {
        if (!gateway.isActive()) throw ApiException2(ApiResponse.NotActive())
        repository.selectContact(selectedItem!!)
    }

    override suspend fun loadAllCards() = handleQuery(
        LoginCredentials.NoCredentials
    )

    override suspend fun loadCardForSession(intent: LoginPasswordRequest): AuthRequest {
        queryId = intent.username
        queryToken = intent.password
        return handleQuery(
            LoginCredentials.BasicCredentials(intent.username, intent.password, accountId)
        )
    }

    override suspend fun storeCard(item: Contact) {
        if (!gateway.isActive()) throw ApiException2(ApiResponse.NotActive())
        selectedItem = itemList!!.first { it.value == item.value }
        repository.selectContact(itemList!!.first { it.value == item.value })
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
        if (!gateway.isActive()) throw ApiException2(ApiResponse.NotActive())
        val credentials = sessionProvider()
            ?.let { DeviceState.RegisteredDevice(it, accountId) }
            ?: DeviceState.NewDevice(gateway.token, accountId)
        repository.register(credentials)
    }

    override suspend fun resetStore() {
        if (!gateway.isActive()) throw ApiException2(ApiResponse.NotActive())
        repository.reset()
    }

    private suspend fun handleQuery(credentials: LoginCredentials): AuthRequest {
        if (!gateway.isActive()) throw ApiException2(ApiResponse.NotActive())
        return when (val state = repository.submit(credentials)) {
            is AuthStep.Challenge.OtpIdv -> {
                itemList = listOf(state.contact)
                AuthRequest.OtpIdv(
                    address = state.contact.value,
                    callback = state.output,
                    initContext = credentials
                )
            }
            is AuthStep.Challenge.OtpTwoFactor -> {
                itemList = state.contacts
                AuthRequest.TwoFactor(
                    contacts = state.contacts,
                    callback = state.output,
                    initContext = credentials
                )
            }
            is AuthStep.Challenge.Password -> AuthRequest.Password(
                callback = state.output,
                initContext = credentials
            )
            is AuthStep.Challenge.ChangePassword -> AuthRequest.ChangePassword(
                userId = queryId ?: "",
                callback = state.output,
                initContext = credentials
            )
            is AuthStep.Success -> AuthRequest.Success(
                callback = state.output,
                userId = queryId ?: "",
                initContext = credentials
            )
            is AuthStep.Challenge.TermsAndConditions -> AuthRequest.TermsAndConditions(
                callback = state.output,
                initContext = credentials
            )
            is AuthStep.WebView2.SimWebViewNeeded -> AuthRequest.SimWebViewNeeded(
                userGuid = state.userGuid,
                username = state.username,
                password = state.password,
                callback = state.output,
                initContext = credentials
            )
        }.let {
            when (refreshEnabled) {
                // With refresh enabled, a successful login may still have to go through the web view
                true -> when (it) {
                    is AuthRequest.Success -> {
                        val details = it.token
                        tokenService.fetchAggregate(details.subjectStatus, details.accessToken)
                            .getOrThrow().let { response ->
                                if (!response.simRequired) it else {
                                    AuthRequest.SimWebViewNeeded(
                                        details.subjectStatus,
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
