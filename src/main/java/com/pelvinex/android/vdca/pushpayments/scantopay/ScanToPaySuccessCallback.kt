/*
 * Forwards a successful merchant payment response from the SDK, with the activity that produced
 * it, to the scan-to-pay view model, which decides how the response is handled.
 */
package com.pelvinex.android.vdca.pushpayments.scantopay

import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity
import com.pelvinex.mvisa.sdk.callback.ResponseCallback
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse

class ScanToPaySuccessCallback(
    val viewModel: ScanToPayViewModel
) : ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> {

    override fun onSuccess(basePayMerchantActivity: BasePayMerchantActivity, payMerchantResponse: PayMerchantResponse) {
        viewModel.handleMerchantResponse(basePayMerchantActivity, payMerchantResponse)
    }
}
