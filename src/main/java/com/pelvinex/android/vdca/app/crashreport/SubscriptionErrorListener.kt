package com.pelvinex.android.vdca.app.crashreport

import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaSubscriptionCustomResponse

interface SubscriptionErrorListener {
    fun onSubscriptionError(response: VisaSubscriptionCustomResponse)

    fun onCardOnFileError(error: VCFError)
}
