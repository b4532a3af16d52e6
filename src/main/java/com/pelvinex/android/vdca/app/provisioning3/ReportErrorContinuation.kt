/*
 * Reports a failed provisioning call: the finish listener is told first, then the mapped error
 * goes to the handler's card listener, if any.
 */
package com.pelvinex.android.vdca.app.provisioning3

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.b

internal class ReportErrorContinuation(
    private val session: FinishListener?,
    private val provisioning: b,
    private val request: CallResult,
    private val handler: PushProvisioningHandler,
) {
    // Yields null when the handler has no listener to notify.
    fun runSuspended(): Unit? {
        // Fires whenever a session exists, even if handler.card is null.
        session?.onFinished()
        val error = ErrorMapper.mapApiFailure(provisioning, request)
        return handler.card?.onError(error)
    }
}
