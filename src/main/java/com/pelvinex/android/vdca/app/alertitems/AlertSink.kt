package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse

interface AlertSink : AlertTarget {
    fun onSuccess(alert: VFAGetFraudDetailsResponse)

    fun onFailure(error: FraudAlertError)
}
