/*
 * Fetches a card's rewards info: from stored balances when the card is unchanged, and otherwise
 * through loadSession on service, with BalanceCallbackAdapter turning that listener's calls into
 * BalanceListener calls. service must be set first, because if it is null and nothing is stored,
 * the callback is never called.
 */
package com.pelvinex.android.vdca.app.balance2

import com.pelvinex.android.vdca.app.rewards.Ad
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.unloadfunds.CharStringListener
import com.pelvinex.android.vdca.app.unloadfunds.loadSession
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import javax.inject.Inject

internal class BalanceLoader
@Inject
constructor() {

    var service: TransferViewModel? = null

    fun loadBalance(cardIdentifier: String, isCardChanged: Boolean, callback: BalanceListener) {
        // Serve the already loaded balance unless the card has changed
        if (!isCardChanged) {
            // The cached balance is checked only when getBalance returns null. A stored balance
            // with no rewardsInfo falls through to the session load.
            val cbi = AppContainer.getInstance().appSettings.getBalance(cardIdentifier)
                    ?: AppContainer.getInstance().appSettings.getCachedBalance(cardIdentifier)
            cbi?.rewardsInfo?.let {
                callback.onSuccess(it)
                return
            }


        }

        service?.let {
            loadSession(it,
                    cardIdentifier,
                    BalanceCallbackAdapter(callback))
        }
    }

    interface BalanceListener {

        fun onSuccess(rewardsInfo: Ad)

        fun onError(statusCode: Int, errorMsg: String?)
    }

    private class BalanceCallbackAdapter constructor(private val balanceListener: BalanceListener) :
            CharStringListener {

        override fun handleAd(rewardsInfo: Ad) {
            balanceListener.onSuccess(rewardsInfo)
        }

        override fun handleResult(result: CallResult?, isRetry: Int?) {
            if (result is CallResult.Error) {
                balanceListener.onError(result.statusCode, result.message)
            } else {
                // Any result that is not an Error, including null, is reported as an error. The
                // code comes from extractCode, or is 500 when result is null or no code is
                // extracted.
                balanceListener.onError(result?.let { StringDecoder.extractCode(it) } ?: 500, null)
            }
        }
    }
}
