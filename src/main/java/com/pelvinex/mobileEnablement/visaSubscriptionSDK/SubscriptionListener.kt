package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFInitResponse

interface SubscriptionListener {
    fun onInitSuccess(session: SubscriptionSdk, response: VCFInitResponse)

    fun onInitError(session: SubscriptionSdk, error: VCFError)

    fun onCustomResponse(session: SubscriptionSdk, response: VisaSubscriptionCustomResponse)

    fun onRequestError(session: SubscriptionSdk, error: VCFError)
}
