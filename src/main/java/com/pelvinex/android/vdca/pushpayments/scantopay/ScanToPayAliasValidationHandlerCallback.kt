/*
 * Connects the payment SDK's alias validation step to the scan-to-pay view model, which builds the
 * request and answers the SDK through the response handler passed in.
 */
package com.pelvinex.android.vdca.pushpayments.scantopay

import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler
import com.pelvinex.mvisa.sdk.callback.PayMerchantAliasResponseHandler
import com.pelvinex.mvisa.sdk.models.facade.AliasResponse
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAliasData

class ScanToPayAliasValidationHandlerCallback(val viewModel: ScanToPayViewModel) : AliasValidationHandler {

    override fun doAliasValidation(
        aliasData: PayMerchantAliasData,
        basePayMerchantActivity: BasePayMerchantActivity,
        payMerchantAliasResponseHandler: PayMerchantAliasResponseHandler<AliasResponse>
    ) {
        // The raw alias data becomes a payment request in alias mode for a merchant account, and
        // the SDK's handler goes along so the view model reports the validation result.
        viewModel.validateAlias(
            viewModel.buildPaymentRequest(
                aliasData.aliasData,
                PaymentMode.ALIAS,
                AccountType.MERCHANT
            ), payMerchantAliasResponseHandler
        )
    }
}
