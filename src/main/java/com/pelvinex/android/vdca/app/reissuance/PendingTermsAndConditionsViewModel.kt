package com.pelvinex.android.vdca.app.reissuance

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject

/**
 * Backs the screen that asks a signed-in user to accept updated terms and conditions.
 */
class PendingTermsAndConditionsViewModel @Inject constructor(private val resourceProvider: ResourceProvider) :
    PaymentErrorViewModel() {

    private val linksReady = SingleLiveEvent<Unit>()
    private val legalDocType = SingleLiveEvent<LegalLinks.LegalDocType>()

    fun loadTerms() {
        linksReady.value = Unit
    }

    fun observeLinksReady(): LiveData<Unit> = linksReady

    fun observeLegalDocType(): LiveData<LegalLinks.LegalDocType> = legalDocType

    fun onTermsNotAccepted() {
        gsmErrorLiveData.value = resourceProvider.getStringResource(R.string.mcoe_enroll_error_msg_must_accept_tnc)
    }

    fun trackLegalDocClicked(screenName: ScreenName, docType: LegalLinks.LegalDocType) {
        AnalyticsTracker.trackLink(screenName.name, docType.linkResource)
    }

    fun trackEvent(screenName: ScreenName, eventAction: EventAction) {
        val data = ConfigSnapshot.Builder().setPolicy(eventAction).setProvider(screenName).build()
        SessionManager.dispatchEvent(LinkTapEvent(data))
    }
}
