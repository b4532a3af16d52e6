package com.pelvinex.android.vdca.app.reissuance

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Backs the change-e-mail step of additional authorization: the new address is confirmed in a
 * dialog before the contact is sent on.
 */
class ChangeEmailContactViewModel @Inject constructor(private val resourceProvider: ResourceProvider) :
    PaymentErrorViewModel() {

    private val keyboardVisibility = SingleLiveEvent<Boolean>()
    private val initializeLinks = SingleLiveEvent<Unit>()
    private val legalNavigation = SingleLiveEvent<LegalLinks.LegalDocType>()
    private val emailUpdateConfirmation = SingleLiveEvent<Pair<Contact, String>>()

    fun initialize() {
        initializeLinks.value = Unit
        keyboardVisibility.value = true
    }

    fun observeKeyboardVisibility(): LiveData<Boolean> = keyboardVisibility

    fun observeInitializeLinks(): LiveData<Unit> = initializeLinks

    fun observeLegalNavigation(): LiveData<LegalLinks.LegalDocType> = legalNavigation

    fun observeEmailUpdateConfirmation(): LiveData<Pair<Contact, String>> = emailUpdateConfirmation

    fun onTermsNotAccepted() {
        gsmErrorLiveData.value = resourceProvider.getStringResource(R.string.mcoe_enroll_error_msg_must_accept_tnc)
    }

    fun updateContact(contact: Contact) {
        keyboardVisibility.value = false
        val message = String.format(resourceProvider.getStringResource(R.string.mup_confirm_echange_primary_email),
            contact.getContactValue())
        emailUpdateConfirmation.value = Pair(contact, message)
    }

    fun openLegalDocument(docType: LegalLinks.LegalDocType) {
        legalNavigation.value = docType
    }

    fun trackContinueTapped(screenName: ScreenName, flowName: FlowName) {
        trackButton(screenName, flowName, ActionType.CONTINUE)
    }

    fun trackConfirmTapped(screenName: ScreenName, flowName: FlowName) {
        trackButton(screenName, flowName, ActionType.CONFIRM)
    }

    fun trackCancelTapped(screenName: ScreenName, flowName: FlowName) {
        trackButton(screenName, flowName, ActionType.CANCEL)
    }

    fun trackConfirmDialogShown(screenName: ScreenName, flowName: FlowName) {
        val modal = ScreenEvent2.Builder().setEventLabel(EventLabel.CHANGE_EMAIL_PROMPT).setScreenName(screenName)
            .setFlowName(flowName).build()
        SessionManager.dispatchEvent(ModalLoadEvent(modal))
    }

    fun trackLinkClicked(screenName: ScreenName, eventAction: EventAction?) {
        val data = ConfigSnapshot.Builder().setPolicy(eventAction).setProvider(screenName).build()
        SessionManager.dispatchEvent(LinkTapEvent(data))
    }

    fun trackLegalNavigation(screenName: ScreenName, docType: LegalLinks.LegalDocType) {
        AnalyticsTracker.trackLink(screenName.name, docType.linkResource)
    }

    private fun trackButton(screenName: ScreenName, flowName: FlowName, actionType: ActionType) {
        val details = CardDetails2.Builder().setScreenName(screenName).setFlowName(flowName).setActionType(actionType)
            .build()
        SessionManager.dispatchEvent(ButtonTapEvent(details))
    }
}
