/*
 * Adapts the generic Processor interface to the step-up flow. process casts the listener to
 * ActivityFlowContext, and handle runs a new five-step StepChain against it. Each step passes its
 * Bundle on to the next in the order appended, and a fresh chain per call keeps the single-use
 * rule of StepChain.
 */
package com.pelvinex.android.vdca.app.bundle

import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.validation2.FallbackLookupHandler
import com.pelvinex.android.vdca.app.validation2.StepUpLookupHandler
import com.pelvinex.android.vdca.app.validation2.TransactionValidator
import com.pelvinex.android.vdca.app.validation2.VtdGenerationHandler
import com.pelvinex.android.vdca.app.validation2.VtdLookupHandler
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager.CardinalStepUpManager as StepUpManager

class StepUpHandler(private val transport: ContextScope) : Processor<Listener<out Event>> {
    override suspend fun process(it: Listener<out Event>) {
        // A listener that is not an ActivityFlowContext fails here with ClassCastException before
        // any step runs.
        handle(it as ActivityFlowContext)
    }

    suspend fun handle(flowContext: ActivityFlowContext) {
        // One manager instance is shared by the fallback and step-up lookup steps, and transport
        // is shared by the step-up lookup and the validator.
        val manager = StepUpManager()
        StepChain.create().startWith(
            VtdGenerationHandler()
        )
            .appendStep(FallbackLookupHandler(manager))
            .appendStep(VtdLookupHandler())
            .appendStep(StepUpLookupHandler(transport, manager))
            .appendStep(TransactionValidator(transport))
            .run(flowContext)
    }

}
