package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError2

interface AlertListener : AlertTarget {
    fun onSuccess(details: FraudAlertError2)

    fun onFailure(error: FraudAlertError)
}
