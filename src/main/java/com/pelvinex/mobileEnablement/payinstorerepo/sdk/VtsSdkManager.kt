package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import com.pelvinex.cbp.sdk.facade.VisaPaymentSDK

/**
 * Gives access to the VTS SDK instance.
 */
interface VtsSdkManager {
    val sdk: VisaPaymentSDK?
    suspend fun checkReady(): Boolean
}
