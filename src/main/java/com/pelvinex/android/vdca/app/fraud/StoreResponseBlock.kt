package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import kotlinx.coroutines.CoroutineScope

/** Passes a received fraud details response on to the alert sink. */
internal class StoreResponseBlock(
    private val alertSink: AlertSink,
    private val data: VFAGetFraudDetailsResponse,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        alertSink.onSuccess(data)
    }
}
