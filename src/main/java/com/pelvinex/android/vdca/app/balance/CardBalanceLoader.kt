/*
 * Supplies a card's payment info to a PaymentCallback, either from balances stored in app settings
 * or from a request submitted through a TransferViewModel when no stored balance is usable or a
 * refresh is forced. Remote results reach the callback through BalanceCallbackAdapter.
 */
package com.pelvinex.android.vdca.app.balance

import com.pelvinex.android.common.rest.model.cardbalance.CardBalance
import com.pelvinex.android.vdca.app.unloadfunds.submitRequest
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import com.pelvinex.android.vdca.app.payment.PaymentPresenter
import com.pelvinex.android.vdca.app.session2.AppContainer
import javax.inject.Inject

class CardBalanceLoader @Inject constructor() {
    /**
     * Null until setService runs; while it is null, a cache miss or a forced refresh ends without
     * any callback.
     */
    private var service: TransferViewModel? = null

    fun setService(service: TransferViewModel?) {
        this.service = service
    }

    fun loadBalance(tokenId: String, forceRefresh: Boolean, callback: PaymentPresenter.PaymentCallback) {
        if (!forceRefresh) {
            // Try cached balance first
            var cardBalance: CardBalance? = AppContainer.getInstance().appSettings.getCachedBalance(tokenId)
            // getBalance is read only when getCachedBalance returns null.
            if (cardBalance == null) {
                cardBalance = AppContainer.getInstance().appSettings.getBalance(tokenId)
            }
            // A stored balance whose paymentsInfo is null counts as a miss and falls through to
            // the request.
            if (cardBalance != null && cardBalance.paymentsInfo != null) {
                callback.onSuccess(cardBalance.paymentsInfo)
                return
            }
        }

        service?.let { service ->
            submitRequest(service, tokenId, BalanceCallbackAdapter(callback))
        }
    }
}
