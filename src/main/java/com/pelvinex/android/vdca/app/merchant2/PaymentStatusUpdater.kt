/*
 * Reports a card's payment status by sending one batch to the state held by
 * ReflectiveStringDecoder.INSTANCE.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.LabelProvider
import com.pelvinex.android.vdca.app.decode.StringDecoder
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import kotlinx.coroutines.CoroutineScope

class PaymentStatusUpdater(private val card: PaymentDetailsViewModel) {

    /**
     * The batch value is chosen only from card.paymentStatus: ACTIVE sends
     * LabelProvider.DefaultLabels, and every other status sends StringDecoder.PrimaryVariant.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        ReflectiveStringDecoder.INSTANCE.getState().sendBatch(if (card.paymentStatus == PaymentStatus.ACTIVE) {
            LabelProvider.DefaultLabels
        } else {
            StringDecoder.PrimaryVariant
        })
    }
}
