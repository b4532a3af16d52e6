/*
 * Gives the same return-to-start callback as PausedPaymentsNavAction, with the two steps in the
 * opposite order. The event is posted first, so the view model's status is read before any
 * navigation happens, and the back stack is unwound afterwards. The constructor also takes its
 * arguments in a different order, with the view model first.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.analytics6.EventStore
import com.pelvinex.android.vdca.app.decode.ActiveStatusEvent
import com.pelvinex.android.vdca.app.decode.InactiveStatusEvent
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus

/**
 * Posts the event matching the payment status, then pops the back stack to the start of the flow.
 */
internal class PaymentActivationNavAction(
    private val paymentStatusSource: PaymentDetailsViewModel,
    private val paymentSettings: ScreenState,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Every status other than ACTIVE, not one particular inactive value, yields the
        // InactiveStatusEvent.
        EventStore.events().post(
            if (paymentStatusSource.paymentStatus == PaymentStatus.ACTIVE) ActiveStatusEvent.Returned.TwoLineToolbarWithoutExit
            else InactiveStatusEvent.Returned.ExpiredCardConstraints
        )

        // Back to beginning of flow
        if (paymentSettings.pauseMode == ScreenState.PauseMode.PAUSED_PAYMENTS) {
            // Pops everything above the route chosen by pause mode, keeping that route and saving
            // no state.
            navController.popBackStack(EncodedString.HashedString.value, false, false)
        } else {
            navController.popBackStack(EncodedString.ChainString.value, false, false)
        }
    }
}
