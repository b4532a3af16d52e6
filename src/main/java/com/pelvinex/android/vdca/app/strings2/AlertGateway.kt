/*
 * Forwards an AlertRequest to the injected Requester's execute and hands back the AlertResponse it
 * produces, suspending while the requester runs.
 */
package com.pelvinex.android.vdca.app.strings2

import com.pelvinex.android.vdca.app.di5.Requester
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse

class AlertGateway(private val delegate: Requester) {

    suspend fun fetchAlert(alertRequest: AlertRequest): AlertResponse {
        return delegate.execute(alertRequest)
    }
}
