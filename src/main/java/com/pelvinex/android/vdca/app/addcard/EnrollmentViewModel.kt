package com.pelvinex.android.vdca.app.addcard

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.network.services.terms.TermsRepository
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.Credential
import com.pelvinex.android.vdca.app.contact2.Identity
import com.pelvinex.android.vdca.app.contact2.SslCallbacks
import com.pelvinex.android.vdca.app.contact2.TermsAcceptance
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.contact2.UserRequest
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.enroll.EnrollRepositoryImpl
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.service.ServiceInfo
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.signin.LegacySignIn
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.HomeScreen
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Enrollment of a digitally issued card's owner: loads the terms to accept, authenticates the
 * device and enrolls the user, then moves on to the home screen.
 */
class EnrollmentViewModel @Inject constructor(
    private val termsRepository: TermsRepository,
    private val enrollRepository: EnrollRepositoryImpl,
    private val deviceSignIn: LegacySignIn,
    private val sessionManager: UserSessionManager,
    private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    private val logTag = "EnrollmentViewModel"
    private val mediator = MediatorLiveData<Unit>()
    private val keyboardVisibility = SingleLiveEvent<Boolean>()
    private val enrollmentLoading = SingleLiveEvent<Boolean>()
    private val termsGuids = SingleLiveEvent<List<TermsGuid>?>()
    private val termsAcceptError = SingleLiveEvent<String>()
    private val linksReady = SingleLiveEvent<Unit>()
    private val navigation = SingleLiveEvent<Destination2>()

    fun enrollmentMediator(): MediatorLiveData<Unit> = mediator

    fun observeKeyboardVisibility(): LiveData<Boolean> = keyboardVisibility

    fun observeEnrollmentLoading(): LiveData<Boolean> = enrollmentLoading

    fun observeTermsGuidList(): LiveData<List<TermsGuid>?> = termsGuids

    fun observeTermsAcceptError(): LiveData<String> = termsAcceptError

    fun observeLinksReady(): LiveData<Unit> = linksReady

    fun observeNavigation(): LiveData<Destination2> = navigation

    fun initialize() {
        enrollmentLoading.value = true
        val source = termsRepository.getTerms()
        mediator.addSource(source) { result ->
            mediator.removeSource(source)
            enrollmentLoading.value = false
            onTermsResult(result)
        }
    }

    private fun onTermsResult(result: Resource<List<ServiceInfo>>?) {
        val terms = result?.data
        if (result == null || !result.isSuccess || terms == null) {
            DebugLog.printError(logTag, "initialize :: " + result?.message)
            termsGuids.value = null
            return
        }
        termsGuids.value = terms.map { info -> TermsGuid().also { it.setGuid(info.guid) } }
        linksReady.value = Unit
    }

    fun onAcceptTermsClicked() {
        keyboardVisibility.value = false
    }

    fun focusOnView(view: View) {
        view.requestFocus()
        AccessibilityHelper.sendAccessibilityEvent(view)
    }

    fun validateTermsAccepted(accepted: Boolean): Boolean {
        if (!accepted) {
            termsAcceptError.value = resourceProvider.getStringResource(R.string.mcoe_enroll_error_msg_must_accept_tnc)
        }
        return accepted
    }

    fun enroll(firstName: String, lastName: String, username: String, password: String, terms: List<TermsGuid>) {
        showPrimaryButtonLoadingLiveData.value = true
        val source = deviceSignIn.authenticateDevice()
        mediator.addSource(source) { result ->
            mediator.removeSource(source)
            onDeviceAuthenticated(result, firstName, lastName, username, password, terms)
        }
    }

    private fun onDeviceAuthenticated(result: Resource<TokenResponse>?, firstName: String, lastName: String,
                                      username: String, password: String, terms: List<TermsGuid>) {
        val token = result?.data
        if (result == null || !result.isSuccess || token == null || !deviceSignIn.isAuthenticated(result)) {
            showPrimaryButtonLoadingLiveData.value = false
            if (result?.error != null) {
                handleErrorInResponse(result.error)
            } else {
                showGenericError()
            }
            return
        }
        val user = VisaUser(firstName, lastName, emptyList<Contact>())
        val request = UserRequest(
            user,
            listOf(Credential(password)),
            listOf(Identity(SslCallbacks.USERNAME, username)),
            TermsAcceptance(terms)
        )
        sessionManager.setAccessToken(token.accessToken)
        val source = enrollRepository.enrollNewUser(request, "")
        mediator.addSource(source) { enrolled ->
            mediator.removeSource(source)
            onEnrolled(enrolled)
        }
    }

    private fun onEnrolled(result: Resource<Unit>?) {
        showPrimaryButtonLoadingLiveData.value = false
        if (result == null || !result.isSuccess) {
            DebugLog.printError(logTag, "enroll :: " + result?.message)
            if (result?.error != null) {
                handleErrorInResponse(result.error)
            } else {
                showGenericError()
            }
            return
        }
        navigation.value = HomeScreen(Bundle())
    }

    private fun showGenericError() {
        enrollmentLoading.value = false
        dialogErrorLiveData.value = resourceProvider.getStringResource(R.string.technical_error_message)
    }

    fun trackEvent(screenName: ScreenName, flowName: FlowName) {
        val details = CardDetails2.Builder().setScreenName(screenName).setFlowName(flowName)
            .setActionType(ActionType.CONTINUE).build()
        SessionManager.dispatchEvent(ButtonTapEvent(details))
    }

    fun trackEvent(screenName: ScreenName, eventAction: EventAction?) {
        val data = ConfigSnapshot.Builder().setPolicy(eventAction).setProvider(screenName).build()
        SessionManager.dispatchEvent(LinkTapEvent(data))
    }

    fun trackLegalLinkClick(screenName: ScreenName, docType: LegalLinks.LegalDocType) {
        AnalyticsTracker.trackLink(screenName.name, docType.linkResource)
    }
}
