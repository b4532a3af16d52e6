package com.pelvinex.android.vdca.app.transaction3

import com.pelvinex.android.vdca.app.model3.MerchantInfo
import com.pelvinex.android.vdca.app.model3.PaymentInfo
import com.pelvinex.android.vdca.app.model3.TransactionInfo

/**
 * Results of the [CardOnFileApi] calls; each callback gets the calling instance, so one listener can serve several.
 */
interface CardOnFileListener {

    /** The user's complete pending requests. */
    fun onCardsLoaded(api: CardOnFileApi, cards: List<BiometricTransaction>)

    /** The pending requests could not be loaded. */
    fun onCardsCleared(api: CardOnFileApi)

    /** The details of one request. */
    fun onTransactionInfoLoaded(
        api: CardOnFileApi,
        status: String,
        paymentInfo: PaymentInfo,
        merchantInfo: MerchantInfo,
        transactionInfo: TransactionInfo
    )

    /** The details of [transactionId] could not be loaded. */
    fun onCardFailed(api: CardOnFileApi, transactionId: String)

    /** The status of [transactionId] could not be updated. */
    fun onCardUpdated(api: CardOnFileApi, transactionId: String)

    /** The status of [transactionId] was approved or rejected as asked. */
    fun onTransactionStatusUpdated(api: CardOnFileApi, transactionId: String)

    /** The server reports that [transactionId] no longer exists. */
    fun onCardRemoved(api: CardOnFileApi, transactionId: String)
}
