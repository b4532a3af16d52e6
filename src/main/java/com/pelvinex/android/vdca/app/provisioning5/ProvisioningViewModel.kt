package com.pelvinex.android.vdca.app.provisioning5

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provision.EventBus
import com.pelvinex.android.vdca.app.provisioning10.VcehProvisionClient2
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Click to Pay (VCEH) push provisioning behind the headless spinner screen: the provisioning data of the card for
 * the chosen wallet is requested from the server and the wallet's page is opened with it. Failures go to the
 * provisioning listener; the screen closes either way.
 */
class ProvisioningViewModel(
    app: Application,
    private val cardReference: String,
    private val walletName: String,
    private val walletCategory: String?,
    private val eventType: String
) : BaseViewModel(app) {

    override fun loadData() {
        busyState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            HttpLogger.log("vcehProvision : $walletName $walletCategory $eventType")
            val session = VisaSdkManager.getSession()
            val response = VcehProvisionClient2(session.connect(), session.getSessionManager()).provision(
                PushProvisioningModels.ProvisionRequest(
                    cardReference,
                    walletName,
                    ProvisioningState.service.getDeviceId(),
                    walletCategory
                )
            )
            withContext(Dispatchers.Main) {
                when (response) {
                    is ApiResponse.Success -> {
                        val provisioningData = response.body.provisioningData
                        if (provisioningData.isNullOrEmpty()) {
                            EventBus.listenerReference().get()?.onProvisionStarted(ProvisioningError.EmptyEncryptedPayload, null)
                        } else {
                            openWallet(provisioningData)
                        }
                    }
                    is ApiResponse.Failure ->
                        EventBus.listenerReference().get()?.onProvisionStarted(ProvisioningError.ApiError, response.result)
                    is ApiResponse.Error -> {
                        HttpLogger.log("vcehProvision: " + response.statusCode)
                        EventBus.listenerReference().get()?.onProvisionStarted(ProvisioningError.ApiError, null)
                    }
                }
                busyState.value = false
                finishEvents.call()
            }
        }
    }

    // Opens the wallet's provisioning page outside the app.
    private fun openWallet(provisioningData: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(provisioningData))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getApplication<Application>().startActivity(intent)
    }
}
