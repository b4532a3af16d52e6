package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import kotlinx.coroutines.CoroutineScope

class FraudDetailsFetcher {

    private suspend fun storeResponse(service: AlertSink, response: VFAGetFraudDetailsResponse) {
    }

    inner class FetchFraudDetails(
        private val service: AlertSink,
        private val Alert_number: ApiResponse<VFAGetFraudDetailsResponse>
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            storeResponse(
                service,
                (Alert_number as ApiResponse.Success<VFAGetFraudDetailsResponse>).body
            )
        }

    }

    private class SaveDetailsAction(
        private val service: AlertSink,
        private val alertError: FraudAlertError
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            service.handleAlertError(alertError)
        }
    }

}
