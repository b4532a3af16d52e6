/*
 * Back handler for the pause screen's agreement view. Each invocation reports one batch through
 * the state held by ReflectiveStringDecoder: Section.Detail.Summary when the card's payment status
 * is ACTIVE, and Row.Secondary.SecondaryDefault for any other status. invoke only delegates to
 * onPauseClick.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.decode.CardListSource
import com.pelvinex.android.vdca.app.decode.Row
import com.pelvinex.android.vdca.app.decode.Section
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus

internal class PauseStatusClick(private val cardStatus: PaymentDetailsViewModel) : () -> Unit {
    override fun invoke() {
        onPauseClick()
    }

    fun onPauseClick() {
        ReflectiveStringDecoder.INSTANCE
            .getState()
            .sendBatch(
                if (cardStatus.paymentStatus == PaymentStatus.ACTIVE) {
                    Section.Detail.Summary
                } else {
                    Row.Secondary.SecondaryDefault
                }
            )
    }
}
