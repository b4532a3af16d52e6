/*
 * Runs a fallback step-up lookup by passing the transaction id from the incoming bundle to
 * CardinalStepUpManager.initialize, then suspending until the MessageSink callback answers. lookup
 * casts the generic Listener to ActivityFlowContext and delegates to lookupWithActivity. Each
 * callback method writes into a fresh result bundle and then resumes the suspended coroutine with
 * it.
 */
package com.pelvinex.android.vdca.app.validation2

import android.os.Bundle
import com.pelvinex.android.vdca.app.bundle.BundleStore
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.reporting2.MessageSink
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FallbackLookupHandler(private val manager: CardinalStepUpManager) : LookupStrategy {

    private class FallbackCallback(private val bundle: Bundle, private val continuation: Continuation<Bundle>, private val flow: ActivityFlowContext) : MessageSink {
        override fun showError(s: String) {
            // An error message is stored as the token value, not reported, so the caller finds it
            // in the returned bundle.
            BundleStore.putTokenValue(bundle, s)
            continuation.resume(bundle)
        }

        override fun showWarning(s: String) {
            // Warnings go to the flow's event sink as an SDKError result, and the lookup still
            // completes with the bundle unchanged.
            flow.sink.onEvent(ApiErrorMapper.toResult(ErrorType.SDKError, null, s))
            continuation.resume(bundle)
        }
    }

    /**
     * The cast throws ClassCastException if the listener is not an ActivityFlowContext.
     */
    override suspend fun lookup(context: Listener<*>, bundle: Bundle?): Bundle =
            lookupWithActivity(context as ActivityFlowContext, bundle)

    suspend fun lookupWithActivity(flowContext: ActivityFlowContext, bundle: Bundle?): Bundle = suspendCoroutine { continuation ->
        val transactionId = BundleStore.getStringValue(bundle)
        val result = Bundle()
        // Without a transaction id, or while the activity is finishing, the manager is never
        // started and an empty bundle comes back at once.
        if ((transactionId != null) && (!flowContext.activity().isFinishing)) {
            manager.initialize(flowContext.activity(), InAppSession.getSettings().environment.name, transactionId,
                    FallbackCallback(result, continuation, flowContext))
        } else {
            continuation.resume(result)
        }
    }
}
