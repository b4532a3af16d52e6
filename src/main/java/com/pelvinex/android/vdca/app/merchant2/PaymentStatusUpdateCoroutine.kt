/*
 * Posts one status event from inside a coroutine. runSuspend reads the view model's payment status
 * once and posts ErrorStateConstraints for ACTIVE and BrowseState for anything else.
 */
package com.pelvinex.android.vdca.app.merchant2

import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.decode.ActiveStatusEvent
import com.pelvinex.android.vdca.app.decode.InactiveStatusEvent
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that posts the event matching the current payment status.
 */
internal class PaymentStatusUpdateCoroutine(
    private val paymentStatusSource: PaymentDetailsViewModel
) {
    suspend fun runSuspend(coroutineScope: CoroutineScope) {
        // Unlike the navigation actions, it posts top-level events rather than Returned ones and
        // never touches the back stack.
        EventStore.events().post(
            if (paymentStatusSource.paymentStatus == PaymentStatus.ACTIVE) ActiveStatusEvent.ErrorStateConstraints
            else InactiveStatusEvent.BrowseState
        )
    }
}
