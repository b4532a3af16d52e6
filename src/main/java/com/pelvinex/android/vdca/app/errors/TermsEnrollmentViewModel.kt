package com.pelvinex.android.vdca.app.errors

import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.network.services.terms.TermsRepository
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.contact2.ContactPreference
import com.pelvinex.android.vdca.app.contact2.Credential
import com.pelvinex.android.vdca.app.contact2.Identity
import com.pelvinex.android.vdca.app.contact2.SslCallbacks
import com.pelvinex.android.vdca.app.contact2.TermsAcceptance
import com.pelvinex.android.vdca.app.contact2.TermsGuid
import com.pelvinex.android.vdca.app.contact2.UserRequest
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.credentials.CredentialsRepository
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
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Enrollment of a new user: loads the terms to accept, authenticates the device, enrolls the user
 * and then asks for the scoped token whose probes say which additional authorization comes next.
 */
class TermsEnrollmentViewModel @Inject constructor(
    private val termsRepository: TermsRepository,
    private val enrollRepository: EnrollRepositoryImpl,
    private val deviceSignIn: LegacySignIn,
    private val credentialsRepository: CredentialsRepository,
    private val sessionManager: UserSessionManager,
    private val resourceProvider: ResourceProvider
) : PaymentErrorViewModel() {

    private val logTag = "TermsEnrollmentViewModel"
    private val mediator = MediatorLiveData<Unit>()
    private val keyboardVisibility = SingleLiveEvent<Boolean>()
    private val deviceAuthenticationToken = SingleLiveEvent<String>()
    private val enrollmentProgress = SingleLiveEvent<Boolean>()
    private val termsGuids = SingleLiveEvent<List<TermsGuid>?>()
    private val termsNotAccepted = SingleLiveEvent<String>()
    private val initializeLinks = SingleLiveEvent<Unit>()
    private val additionalAuthorization = SingleLiveEvent<AuthTokenResponse>()
    private var deviceTokenExpiresIn: String? = null

    fun observeMediatorEvents(): LiveData<Unit> = mediator

    fun observeKeyboardVisibility(): LiveData<Boolean> = keyboardVisibility

    fun observeDeviceAuthenticationToken(): LiveData<String> = deviceAuthenticationToken

    fun observeEnrollmentProgress(): LiveData<Boolean> = enrollmentProgress

    fun observeTermsGuids(): LiveData<List<TermsGuid>?> = termsGuids

    fun observeTermsNotAccepted(): LiveData<String> = termsNotAccepted

    fun observeInitializeLinks(): LiveData<Unit> = initializeLinks

    fun observeAdditionalAuthorization(): LiveData<AuthTokenResponse> = additionalAuthorization

    fun fetchTermsAndConditions() {
        enrollmentProgress.value = true
        val source = termsRepository.getTerms()
        mediator.addSource(source) { result ->
            mediator.removeSource(source)
            enrollmentProgress.value = false
            onTermsResult(result)
        }
    }

    private fun onTermsResult(result: Resource<List<ServiceInfo>>?) {
        val terms = result?.data
        if (result == null || !result.isSuccess || terms == null) {
            DebugLog.printError(logTag, "fetchTermsAndConditions :: " + result?.message)
            termsGuids.value = null
            return
        }
        termsGuids.value = terms.map { info -> TermsGuid().also { it.setGuid(info.guid) } }
        initializeLinks.value = Unit
        keyboardVisibility.value = true
    }

    fun validateTermsAccepted(accepted: Boolean): Boolean {
        if (!accepted) {
            termsNotAccepted.value = resourceProvider.getStringResource(R.string.mcoe_enroll_error_msg_must_accept_tnc)
        }
        return accepted
    }

    fun focusTermsCheckbox(checkBox: CheckBox) {
        checkBox.requestFocus()
        AccessibilityHelper.sendAccessibilityEvent(checkBox)
    }

    fun requestDeviceToken() {
        showPrimaryButtonLoadingLiveData.value = true
        val source = deviceSignIn.authenticateDevice()
        mediator.addSource(source) { result ->
            mediator.removeSource(source)
            onDeviceAuthenticated(result)
        }
    }

    private fun onDeviceAuthenticated(result: Resource<TokenResponse>?) {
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
        deviceTokenExpiresIn = token.expiresIn.toString()
        deviceAuthenticationToken.value = token.accessToken
    }

    fun enroll(firstName: String, lastName: String, email: String, username: String, password: String,
               terms: List<TermsGuid>, deviceToken: String) {
        val emailContact = Contact(email, ContactType.EMAIL, ContactPreference.PRIMARY)
        val user = VisaUser(firstName, lastName, listOf(emailContact))
        val request = UserRequest(
            user,
            listOf(Credential(password)),
            listOf(Identity(SslCallbacks.USERNAME, username), Identity(SslCallbacks.EMAIL, email)),
            TermsAcceptance(terms)
        )
        showPrimaryButtonLoadingLiveData.value = true
        sessionManager.setAccessToken(deviceToken)
        val source = enrollRepository.enrollNewUser(request, "")
        mediator.addSource(source) { result ->
            mediator.removeSource(source)
            onEnrolled(result, deviceToken)
        }
    }

    private fun onEnrolled(result: Resource<Unit>?, deviceToken: String) {
        if (result == null || !result.isSuccess) {
            showPrimaryButtonLoadingLiveData.value = false
            DebugLog.printError(logTag, "enroll :: " + result?.message)
            if (result?.error != null) {
                handleErrorInResponse(result.error)
            } else {
                showGenericError()
            }
            return
        }
        val source = credentialsRepository.requestScopedOauth(deviceToken, deviceTokenExpiresIn)
        mediator.addSource(source) { response ->
            mediator.removeSource(source)
            showPrimaryButtonLoadingLiveData.value = false
            val data = response?.data
            if (response == null || !response.isSuccess || data == null) {
                if (response?.error != null) {
                    handleErrorInResponse(response.error)
                } else {
                    showGenericError()
                }
                return@addSource
            }
            additionalAuthorization.value = data
        }
    }

    fun showGenericError() {
        showPrimaryButtonLoadingLiveData.value = false
        enrollmentProgress.value = false
        dialogErrorLiveData.value = resourceProvider.getStringResource(R.string.technical_error_message)
    }

    fun trackContinueTap(screenName: ScreenName, flowName: FlowName) {
        val details = CardDetails2.Builder().setScreenName(screenName).setFlowName(flowName)
            .setActionType(ActionType.CONTINUE).build()
        SessionManager.dispatchEvent(ButtonTapEvent(details))
    }

    fun trackHyperlinkClick(screenName: ScreenName, eventAction: EventAction?) {
        val data = ConfigSnapshot.Builder().setPolicy(eventAction).setProvider(screenName).build()
        SessionManager.dispatchEvent(LinkTapEvent(data))
    }

    fun trackLegalLinkClick(screenName: ScreenName, docType: LegalLinks.LegalDocType) {
        AnalyticsTracker.trackLink(screenName.name, docType.linkResource)
    }

    companion object {
        @JvmStatic
        fun getLogTag(viewModel: TermsEnrollmentViewModel): String = viewModel.logTag
    }
}
