package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse

interface FraudAlertView : AlertTarget {
    fun onSuccess(fraudAlert: AlertResponse)

    fun onFailure(fraudAlert: FraudAlertError)
}
