package com.pelvinex.android.vdca.app.provisioning5

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.navigation7.ActivityLauncher
import com.pelvinex.android.vdca.app.provision.EventBus
import com.pelvinex.android.vdca.app.provisioning10.GooglePayloadEncryptionClient
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Google Pay push provisioning behind the headless spinner screen: a token of the card that waits for
 * activation is opened in Google Pay, otherwise the encrypted payload of the card is requested from the
 * server and handed to Google Pay's push tokenize screen. Results go to the provisioning listener.
 * [eventType] carries the opaque data of the push provisioning request (see PushProvisionHandler.showSpinner).
 */
class ProvisionCardViewModel(
    app: Application,
    private val provisioner: CardProvisioner,
    private val repository: SamsungPayProvider,
    private val cardInformation: PushProvisioningModels.CardInformation,
    private val navigator: ActivityLauncher,
    private val eventType: String,
    private val activatePendingToken: Boolean
) : BaseViewModel(app) {

    private val screenSession = ScreenSession()

    override fun loadData() {
        busyState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            EncryptPayloadCoroutine(this@ProvisionCardViewModel).runSuspend(this)
        }
    }

    /** Carries on with the provisioning of the card once the screen is up. */
    internal suspend fun resumeProvisionCard() {
        val lastFour = cardInformation.lastFour.orEmpty()
        if (activatePendingToken) {
            val (status, tokenRef) = provisioner.checkTokenStatus()
            if (status == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification && tokenRef != null) {
                withContext(Dispatchers.Main) {
                    navigator.launchVerification(lastFour, cardInformation.network, tokenRef)
                }
                return
            }
        }
        val walletId = provisioner.requestDeviceId().orEmpty()
        val deviceId = provisioner.loadDeviceId()
        val request = PushProvisioningModels.EncryptPayloadRequest(
            cardInformation.cardId,
            deviceId,
            walletId,
            eventType.ifEmpty { null }
        )
        val session = VisaSdkManager.getSession()
        val response = GooglePayloadEncryptionClient(session.connect(), session.getSessionManager())
            .fetchEncryptPayload(request)
        withContext(Dispatchers.Main) {
            when (response) {
                is ApiResponse.Success -> {
                    val payload = response.body.encryptedPayload
                    if (payload.isNullOrEmpty()) {
                        EventBus.listenerReference().get()?.onProvisionStarted(ProvisioningError.EmptyEncryptedPayload, null)
                        session().finish()
                    } else {
                        busyState.value = false
                        navigator.launchProvisioning(
                            Base64.decode(payload, Base64.DEFAULT),
                            PushProvisioningModels.BillingAddress(),
                            lastFour,
                            cardInformation.network
                        )
                    }
                }
                is ApiResponse.Failure -> ErrorReportCoroutine(response, this@ProvisionCardViewModel).runSuspend(this)
                is ApiResponse.Error -> {
                    HttpLogger.log("encrypt payload: " + response.statusCode)
                    EventBus.listenerReference().get()?.onProvisionStarted(ProvisioningError.ApiError, null)
                    session().finish()
                }
            }
        }
    }

    /** Passes the result of the Google Pay screen to the provisioning listener and closes the screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, required: Boolean) {
        EventBus.listenerReference().get()
            ?.onActivityResult(requestCode, data, resultCode == Activity.RESULT_OK, activatePendingToken)
        session().finish()
    }

    /** The screen session the provisioning runs in. */
    internal fun session(): ScreenSession = screenSession

    inner class ScreenSession {
        /** Ends the busy state and closes the screen. */
        fun finish() {
            busyState.value = false
            finishEvents.call()
        }
    }
}
