/*
 * Implements a no-argument callback that returns to the start of the flow and then reports the
 * payment status. It chooses the destination from the screen's pause mode, pops the back stack
 * down to it, and then posts a Returned event chosen by the view model's status.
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

internal class PausedPaymentsNavAction(
    private val paymentSettings: ScreenState,
    private val navController: NavController,
    private val paymentStatusSource: PaymentDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        // Back to beginning of flow
        if (paymentSettings.pauseMode == ScreenState.PauseMode.PAUSED_PAYMENTS) {
            // With inclusive false the target stays on screen, and saveState false discards the
            // popped entries; if the route is absent, nothing is popped.
            navController.popBackStack(EncodedString.HashedString.value, false, false)
        } else {
            navController.popBackStack(EncodedString.ChainString.value, false, false)
        }
        // The status is read only after navigating, and any value other than ACTIVE selects the
        // inactive event.
        EventStore.events().post(
            if (paymentStatusSource.paymentStatus == PaymentStatus.ACTIVE) ActiveStatusEvent.Returned.TwoLineToolbarWithoutExit
            else InactiveStatusEvent.Returned.ExpiredCardConstraints
        )
    }
}
