/*
 * Continues a step-up transaction. It reads a transaction id and a lookup id from the incoming
 * bundle and passes them, with the current activity, to CardinalStepUpManager.continueTransaction.
 * It then suspends until the ErrorReporter callback resumes it. When a message arrives, the
 * callback writes both ids into a new result bundle. When the lookup fails, it posts the mapped
 * error through the handler's ContextScope and returns the bundle as it is. lookup only casts its
 * Listener to ActivityFlowContext and delegates.
 */
package com.pelvinex.android.vdca.app.validation2

import android.os.Bundle
import com.pelvinex.android.vdca.app.bundle.BundleStore
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.reporting2.ErrorReporter
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepUpLookupHandler(private val scope: ContextScope, private val manager: CardinalStepUpManager) : LookupStrategy {

    /**
     * The owning handler is held only so that its scope can launch work on the main thread.
     */
    private class StepUpCallback2(private val bundle: Bundle, private val lookupId: String, private val continuation: Continuation<Bundle>, private val owner: StepUpLookupHandler, private val flow: ActivityFlowContext) : ErrorReporter {
        override fun reportMessage(lookupId: String) {
            // The parameter lookupId shadows the field, so this.lookupId (the id sent to the
            // manager) goes to the secret slot and the reported id goes to the cookie slot.
            BundleStore.putSecretValue(bundle, this.lookupId)
            BundleStore.putCookieValue(bundle, lookupId)
            continuation.resume(bundle)
        }

        override fun reportFailure(code: ErrorType, reason: String) {
            // The error is posted on the main thread; the lookup itself completes right away.
            owner.scope.launch(Dispatchers.Main) {
                flow.sink.onEvent(ApiErrorMapper.toResult(code, null, reason))
            }
            continuation.resume(bundle)
        }
    }

    override suspend fun lookup(context: Listener<*>, bundle: Bundle?): Bundle =
            lookupWithActivity(context as ActivityFlowContext, bundle)

    suspend fun lookupWithActivity(flowContext: ActivityFlowContext, bundle: Bundle?): Bundle = suspendCoroutine { continuation ->
        val result = Bundle()
        val transactionId = BundleStore.getStringValue(bundle)
        val lookupId = BundleStore.getTokenValue(bundle)
        // All three conditions must hold. A missing id of either kind, or a finishing activity,
        // returns the empty bundle without calling the manager.
        if ((transactionId != null) && (lookupId != null) && (!flowContext.activity().isFinishing)) {
            manager.continueTransaction(flowContext.activity(), lookupId, transactionId,
                    StepUpCallback2(result, lookupId, continuation, this, flowContext))
        } else {
            continuation.resume(result)
        }
    }
}
