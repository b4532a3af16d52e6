/*
 * Logs a reactivation success and then, depending on the pause mode held by the shared details
 * object, either resets the pause or writes the pending id back, sending IdleState through the
 * details channel afterwards.
 */
package com.pelvinex.android.vdca.app.reactivate

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reactivate.ScreenState as DynamicRegistrationRequest
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import kotlinx.coroutines.CoroutineScope

internal class ReactivatePaymentCoroutine(private val details: DynamicRegistrationRequest) {

    suspend fun runSuspend(scope: CoroutineScope) {
        HttpLogger.log(details.tag() + " VSPS reactivate payment success sent")
        // Only PAUSED_PAYMENTS resets the pause; every other mode takes the pending id path.
        when (details.pauseMode()) {
            DynamicRegistrationRequest.PauseMode.PAUSED_PAYMENTS -> {
                details.resetPause()
                details.channel().send(StopPaymentState.IdleState)
            }

            else -> {
                val registrationID = details.pendingId()
                // With no pending id, nothing is written and no IdleState is sent.
                if (registrationID != null) {
                    details.setPendingId(registrationID)
                    details.channel().send(StopPaymentState.IdleState)
                }
            }
        }
    }
}
