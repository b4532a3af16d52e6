package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertOpened

interface InitCallback : AlertTarget {
    fun onSuccess(details: FraudAlertOpened)

    fun onFailure(error: FraudAlertError)
}
