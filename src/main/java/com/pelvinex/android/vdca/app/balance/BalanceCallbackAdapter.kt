/*
 * Bridges card-balance results from a CardActionListener into a PaymentPresenter.PaymentCallback,
 * passing successful responses on unchanged and turning every failure into a status code with an
 * optional message.
 */
package com.pelvinex.android.vdca.app.balance

import com.pelvinex.android.vdca.app.unloadfunds.CardActionListener
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payment.PaymentPresenter
import com.pelvinex.android.vdca.app.payments.BalanceResponse

class BalanceCallbackAdapter(private val callback: PaymentPresenter.PaymentCallback) : CardActionListener {

    override fun onCardUpdate(response: BalanceResponse) {
        callback.onSuccess(response)
    }

    override fun onCardAction(error: CallResult?, errorCode: Int?) {
        if (error is CallResult.Error) {
            callback.onError(error.statusCode, error.message)
        } else {
            // A non-Error result has its code pulled out by StringDecoder, while a null result
            // falls back to 500; neither path passes a message.
            val statusCode = (error?.let {
                StringDecoder.extractCode(it)
            } ?: 500)
            callback.onError(statusCode, null)
        }
    }
}
