package com.pelvinex.android.vdca.app.reissuance

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.ProbeLookup
import com.pelvinex.android.common.rest.model.common.ProbeRequest
import com.pelvinex.android.common.rest.model.common.ProbeType
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.base.SetupScreen
import com.pelvinex.android.vdca.base.TermsAndConditionsEvent
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Drives the additional authorization (reissuance) steps the server asks for after sign-in or
 * enrollment: choosing a contact, entering the identification code sent to it and accepting the
 * terms. Each step answers with a new token response whose next probe picks the next screen.
 */
class ReissuanceViewModel @Inject constructor(
    private val credentialsRepository: CredentialsRepository,
    private val sessionManager: UserSessionManager,
    private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    private var screenName: ScreenName? = null
    private var selectedContact: Contact? = null
    private var probeSource: LiveData<Resource<AuthTokenResponse>>? = null

    private val resultMediator = MediatorLiveData<Unit>()
    private val navigation = SingleLiveEvent<Destination2>()
    private val oauthDetailsEvent = SingleLiveEvent<AuthTokenResponse>()
    private val refreshEvent = SingleLiveEvent<Unit>()
    private val logoutEvent = SingleLiveEvent<Unit>()

    fun setScreenName(screenName: ScreenName) {
        this.screenName = screenName
    }

    fun getContacts(): List<Contact>? = sessionManager.oauthDetails.data?.getContacts()?.toList()

    fun getProbe(): ProbeRequest? = sessionManager.loadAuthToken()?.let { ProbeLookup.findFirstProbe(it) }

    fun processAuthResponse(response: AuthTokenResponse?) {
        if (response == null) {
            showTechnicalError()
            return
        }
        sessionManager.storeOauthDetails(response)
        handleNextStep(response)
    }

    fun sendReIssuanceProbe(contact: Contact) {
        selectedContact = contact
        submitProbe(contact.getGuid())
    }

    fun submitContact(contact: Contact, probe: ProbeRequest) {
        DebugLog.printDebug(TAG, "submitContact :: " + probe.type)
        sendReIssuanceProbe(contact)
    }

    fun resendCode(contact: Contact?) {
        val target = contact ?: selectedContact
        if (target == null) {
            showTechnicalError()
            return
        }
        selectedContact = target
        submitProbe(target.getGuid(), true)
    }

    fun submitCode(code: String) {
        submitProbe(code)
    }

    fun acceptTermsAndConditions() {
        val probe = sessionManager.loadAuthToken()?.let { ProbeLookup.getAcceptTncProbe(it) }
        if (probe == null) {
            showTechnicalError()
            return
        }
        submitProbe(probe.toString())
    }

    private fun submitProbe(payload: String?, resend: Boolean = false) {
        val token = sessionManager.sessionToken()
        if (payload == null || token == null) {
            showTechnicalError()
            return
        }
        if (resend) {
            showSecondaryButtonLoadingLiveData.value = true
        } else {
            showPrimaryButtonLoadingLiveData.value = true
        }
        probeSource?.let { resultMediator.removeSource(it) }
        val source = credentialsRepository.requestIdentity(payload, token)
        probeSource = source
        resultMediator.addSource(source) { result -> onProbeResponse(source, result, resend) }
    }

    private fun onProbeResponse(source: LiveData<Resource<AuthTokenResponse>>, result: Resource<AuthTokenResponse>?,
                                resend: Boolean) {
        resultMediator.removeSource(source)
        probeSource = null
        showPrimaryButtonLoadingLiveData.value = false
        showSecondaryButtonLoadingLiveData.value = false
        val response = result?.data
        if (result == null || !result.isSuccess || response == null) {
            DebugLog.printError(TAG, "onProbeResponse :: " + result?.message)
            if (result?.error != null) {
                handleErrorInResponse(result.error)
            } else {
                showTechnicalError()
            }
            return
        }
        sessionManager.storeOauthDetails(response)
        if (resend) {
            gsmSuccessLiveData.value = resourceProvider.getStringResource(R.string.otp_enter_successful_code_sent)
            refreshEvent.value = Unit
            return
        }
        handleNextStep(response)
    }

    private fun handleNextStep(response: AuthTokenResponse) {
        val probe = ProbeLookup.findFirstProbe(response)
        if (probe == null) {
            if (response.hasAccessToken()) {
                sessionManager.setAuthToken(response)
                oauthDetailsEvent.value = response
            } else {
                logoutEvent.value = Unit
            }
            return
        }
        val bundle = Bundle()
        selectedContact?.let { bundle.putSerializable(KEY_CONTACT, it) }
        screenName?.let { bundle.putString(KEY_SCREEN_NAME, it.name) }
        when (probe.type) {
            ProbeType.VERIFY_USERNAME -> navigation.value = SetupScreen(bundle)
            ProbeType.SOLVE_CHALLENGE -> navigation.value = ErrorScreen(bundle)
            ProbeType.ACCEPT_TNC -> navigation.value = TermsAndConditionsEvent(bundle)
            ProbeType.PROVE_PROMISE -> logoutEvent.value = Unit
        }
    }

    private fun showTechnicalError() {
        showPrimaryButtonLoadingLiveData.value = false
        showSecondaryButtonLoadingLiveData.value = false
        dialogErrorLiveData.value = resourceProvider.getStringResource(R.string.technical_error_message)
    }

    fun observeMediator(): LiveData<Unit> = resultMediator

    fun observeProbeResult(): LiveData<Unit> = resultMediator

    fun observeCompletion(): LiveData<Unit> = resultMediator

    fun resultEvent(): LiveData<Unit> = resultMediator

    fun observeRefreshEvent(): LiveData<Unit> = refreshEvent

    fun observeNavigation(): LiveData<Destination2> = navigation

    fun observeNavigationEvent(): LiveData<Destination2> = navigation

    fun observeNavigationDestination(): LiveData<Destination2> = navigation

    fun navigationEvent(): LiveData<Destination2> = navigation

    fun oauthDetails(): LiveData<AuthTokenResponse> = oauthDetailsEvent

    fun observeOauthDetails(): LiveData<AuthTokenResponse> = oauthDetailsEvent

    fun observeLogout(): LiveData<Unit> = logoutEvent

    fun observeSessionEnd(): LiveData<Unit> = logoutEvent

    fun signInRequired(): LiveData<Unit> = logoutEvent

    fun observeErrorMessage(): LiveData<String> = dialogErrorLiveData

    companion object {
        private const val TAG = "ReissuanceViewModel"
        const val KEY_CONTACT = "contact"
        const val KEY_SCREEN_NAME = "screen_name"
    }
}
