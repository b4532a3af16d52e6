package com.pelvinex.android.vdca.app.nc

import com.pelvinex.android.vdca.app.alertitems.AlertEntry
import com.pelvinex.android.vdca.app.alertitems.CardAlert
import com.pelvinex.android.vdca.app.alertitems.InitCallback
import com.pelvinex.android.vdca.app.alertitems.ItemWrapper
import com.pelvinex.android.vdca.app.alertitems.ServiceEntry
import com.pelvinex.android.vdca.app.fraud.AlertRepository
import com.pelvinex.android.vdca.app.fraud.FraudDetailsController
import com.pelvinex.android.vdca.app.fraud.FraudDetailsFetcher
import com.pelvinex.android.vdca.app.fraudalert.AlertConfig
import com.pelvinex.android.vdca.app.fraudalert.DataFetcher
import com.pelvinex.android.vdca.app.launcher.ListItem
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.visaFraudAlertsService.error.VFAErrorHandler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertOpened
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Routes each fraud-alerts request by its kind: initialization starts the SDK session, registration, fraud details and
 * fraud reports go to their backend calls. Answers reach the request's callback on the main thread.
 */
class Store : StoreAccess {

    override suspend fun request(item: ListItem) {
        when (item) {
            is ItemWrapper -> initialize(item.inner)
            is ServiceEntry -> register(item)
            is CardAlert -> FraudDetailsFetcher().onSessionReady(item)
            is AlertEntry -> FraudDetailsController().handleRequest(item)
            else -> throw IllegalStateException("This request type ${item.javaClass.simpleName} is not supported yet.")
        }
    }

    // Starts the SDK session; once it is up, the fraud-alerts services are configured from the host before the
    // callback hears of it.
    private suspend fun initialize(callback: InitCallback) {
        val session = VisaSdkManager.createSession(object : SessionListener {
            override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
                AlertRepository.setSession(VisaSdkManager.getInstance())
                callback.onSuccess(FraudAlertOpened(response.signedNonce))
            }

            override fun onSessionEnded(source: SessionSource, error: VICError) {
                callback.onFailure(VFAErrorHandler.createVisaFraudAlertsError(error))
            }
        })
        session.refreshSession()
    }

    private suspend fun register(entry: ServiceEntry) {
        val response = DataFetcher(AlertConfig.endpoint(), AlertConfig.timeout()).fetchData(entry.info)
        withContext(Dispatchers.Main) {
            when (response) {
                is ApiResponse.Success -> entry.source.onSuccess(response.body)
                is ApiResponse.Failure ->
                    entry.source.onFailure(VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.ApiError, response.result))
                is ApiResponse.Error -> {
                    HttpLogger.log("Store: register for fraud alerts failed with status ${response.statusCode}")
                    entry.source.onFailure(VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.FraudApiError))
                }
            }
        }
    }
}
