package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import kotlinx.coroutines.CoroutineScope

/** Hands the given error to the owner for reporting through the alert sink. */
internal class ErrorNotifyBlock(
    private val owner: FraudDetailsFetcher,
    private val alertSink: AlertSink,
    private val errorInfo: FraudAlertError,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.reportError(alertSink, errorInfo)
    }
}
