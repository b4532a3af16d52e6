/*
 * Reports a failed encrypt-payload API call to the registered provisioning listener, then finishes
 * the owner's session. The listener is notified only when one is present, but the session is
 * finished in every case that reaches that call. The result is cast to ApiResponse.Failure, so a
 * successful response here throws ClassCastException before the session is finished.
 */
package com.pelvinex.android.vdca.app.provisioning5

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.provision.EventBus
import com.pelvinex.android.vdca.app.provision.ProvisionListener
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import kotlinx.coroutines.CoroutineScope

internal class ErrorReportCoroutine(
    private val result: ApiResponse<PushProvisioningModels.GoogleEncryptPayloadResponse>,
    private val owner: ProvisionCardViewModel
) {

    suspend fun runSuspend(scope: CoroutineScope) {
        // If no listener is registered, notification is skipped and control goes straight to
        // finishing the session.
        val listener: ProvisionListener? = EventBus.listenerReference().get()
        if (listener != null) {
            var step = stateCounter + 25
            stateCounterB = step % 128
            step % 2
            // The failure payload is passed with ProvisioningError.ApiError through
            // onProvisionStarted.
            listener.onProvisionStarted(
                ProvisioningError.ApiError,
                (result as ApiResponse.Failure).result
            )
            step = stateCounter + 5
            stateCounterB = step % 128
            step % 2
        }
        // This runs after any notification, so the listener hears about the error before the
        // session ends.
        owner.session().finish()
    }

    companion object {

        /**
         * Both counters are updated modulo 128 around the listener call, so they stay in 0..127.
         */
        @JvmStatic
        private var stateCounter: Int = 1

        @JvmStatic
        private var stateCounterB: Int = 0
    }
}
