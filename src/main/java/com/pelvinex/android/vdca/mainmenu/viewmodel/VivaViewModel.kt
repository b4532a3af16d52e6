package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.ck.EncryptPayloadRequest as EncryptPayloadRequest2
import com.pelvinex.android.vdca.app.di5.ActivityHost
import com.pelvinex.android.vdca.app.di5.Requester
import com.pelvinex.android.vdca.app.enrollment.DataLoader
import com.pelvinex.android.vdca.app.fraudalert2.AlertCallback
import com.pelvinex.android.vdca.app.fraudalert2.FraudDetailsCallback
import com.pelvinex.android.vdca.app.fraudalert2.ProviderFactory
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.ProfileRecord
import com.pelvinex.android.vdca.app.viva.LauncherFactory
import com.pelvinex.android.vdca.app.viva.StartData
import com.pelvinex.android.vdca.app.viva.VisaVivaInput
import com.pelvinex.android.vdca.app.viva.VisaVivaOutput
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError2
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertOpened
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Host of the fraud alert review (Visa fraud alerts service and the review screens) for the main menu: finds the fraud
 * alert pushed for a card, and on a tap of its in-app message drives the service (init, sdk payload, fraud details)
 * and starts the review through LauncherFactory. The review's case updates come back through [execute].
 */
class VivaViewModel @Inject constructor() : ViewModel(), FraudDetailsCallback, ActivityHost, Requester {
    private val tag = VivaViewModel::class.java.name
    private val errorMessage = MutableLiveData<Int>()
    private val flowResult = SingleLiveEvent<VisaVivaOutput>()

    private var host: Activity? = null
    private var initRequest: VivaInitRequest? = null
    private var alert: ProfileRecord? = null
    private var service: AlertCallback? = null
    private var encPayload: String = ""
    private var pendingUpdate: CompletableDeferred<AlertResponse>? = null

    fun getErrorMessage(): MutableLiveData<Int> = errorMessage

    /** The outcome of a finished review (whether the card was blocked). */
    fun getFlowResult(): SingleLiveEvent<VisaVivaOutput> = flowResult

    /** The fraud alert pushed for the card of [dataManager] and not handled yet, if that card takes fraud push alerts. */
    fun findAlert(dataManager: MainMenuDataManager): ProfileRecord? {
        val card = dataManager.defaultPaymentInstrument ?: return null
        if (card.hasFeature(LaunchFeature.MEP_SDK_FRAUD_PUSH_ALERTS) != true) return null
        val profiles = AppContainer.getInstance().appSettings.profiles ?: return null
        for (index in 0 until profiles.size()) {
            val record = profiles.valueAt(index) ?: continue
            if (!record.isActivated && record.userPin == card.lastFour) return record
        }
        return null
    }

    /** The in-app message of [record]: product, last four digits and case number. */
    fun inAppMessage(record: ProfileRecord): VivaInAppMessage =
        VivaInAppMessage(record.userTel, record.userPin, record.username)

    /** The start request for the review of the card of [dataManager]. */
    fun createInitRequest(dataManager: MainMenuDataManager, isLaunchedByInAppMessageTap: Boolean): VivaInitRequest {
        val locale = LocaleManager.loadLocale()
        return VivaInitRequest(dataManager, FraudAlertResult.FRAUD, locale.language + locale.country, isLaunchedByInAppMessageTap)
    }

    /** Starts the fraud alerts service for [record]; the review opens on top of [activity] once the details are in. */
    fun startSession(activity: Activity, request: VivaInitRequest, record: ProfileRecord) {
        host = activity
        initRequest = request
        alert = record
        encPayload = ""
        service = ProviderFactory.create(this).also { it.onRefresh() }
    }

    override fun getActivity(): Activity = host ?: throw IllegalStateException("$tag: no activity")

    override fun getRequester(): Requester = this

    /** A case update of the review: sent through the service, answered in [onAlertClosed] or [onDetailsUpdated]. */
    override suspend fun execute(alertRequest: AlertRequest): AlertResponse {
        val pending = CompletableDeferred<AlertResponse>()
        pendingUpdate = pending
        val current = service ?: throw IllegalStateException("$tag: fraud alerts service not started")
        current.onAlertUpdated(alertRequest)
        return pending.await()
    }

    override fun onAlertOpened(callback: AlertCallback, alert: FraudAlertOpened) {
        val request = initRequest ?: return
        val card = request.mainMenuDataManager.defaultPaymentInstrument ?: return failed()
        DataLoader().load(card.instrumentId, EncryptPayloadRequest2(alert.signedNonce), object : DataLoader.Callback2 {
            // DataLoader reports a failed call here.
            override fun onSuccess(result: CallResult?) {
                viewModelScope.launch { failed() }
            }

            // DataLoader hands the encrypted payload over here.
            override fun onError(message: String) {
                viewModelScope.launch {
                    encPayload = message
                    callback.onAlertRemoved(FraudAlertSummary(message))
                }
            }
        })
    }

    override fun onFraudDetailsResponse(callback: AlertCallback, response: VFAGetFraudDetailsResponse) {
        val request = initRequest ?: return
        val record = alert ?: return
        viewModelScope.launch {
            val input = VisaVivaInput(this@VivaViewModel, StartData(record.userTel, encPayload, request.locale, response, false))
            val output = LauncherFactory.createLauncher().transform(input)
            AppContainer.getInstance().appSettings.activateProfile(record.key)
            if (output.isBlocked) {
                request.mainMenuDataManager.refresh()
            }
            release()
            flowResult.value = output
        }
    }

    override fun onAlertClosed(callback: AlertCallback, response: AlertResponse) {
        pendingUpdate?.complete(response)
        pendingUpdate = null
    }

    override fun onDetailsUpdated(callback: AlertCallback, error: FraudAlertError) {
        pendingUpdate?.completeExceptionally(IllegalStateException(error.description()))
        pendingUpdate = null
    }

    override fun onDetailsLoaded(callback: AlertCallback, error: FraudAlertError) = failed(error)

    override fun onDetailsFailed(callback: AlertCallback, error: FraudAlertError) = failed(error)

    override fun onDetailsCancelled(callback: AlertCallback, error: FraudAlertError) = failed(error)

    // Answer of a registration for fraud alerts, which this host does not make.
    override fun onAlertError(callback: AlertCallback, error: FraudAlertError2) {
        HttpLogger.log("$tag: $error")
    }

    private fun failed(error: FraudAlertError? = null) {
        error?.let { HttpLogger.log("$tag: $it") }
        release()
        errorMessage.value = R.string.technical_error_message
    }

    private fun release() {
        host = null
        service = null
    }

    override fun onCleared() {
        pendingUpdate?.cancel()
        release()
        super.onCleared()
    }
}
