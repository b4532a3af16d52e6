package com.pelvinex.android.vdca.app.reactivate

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.navigation3.StopPaymentState
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentResponse
import kotlinx.coroutines.CoroutineScope

// Runs after a successful stop-payment call. It records the stop instruction id and signals
// the screen only when a pending reference is present.
internal class StopSuccessContinuation(private val block2L: ScreenState, private val response: VSPStopPaymentResponse) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        HttpLogger.log("${block2L.tag} VSPS event stop Success sent")
        val reference = block2L.pendingReference()
        if (reference != null) {
            block2L.applyReference(reference)
            block2L.stopInstructionState.value = response.stopInstructionId
            HttpLogger.log("${block2L.tag} VSPS event stop Success with stopInstruction : ${block2L.stopInstructionState.value}")
            block2L.stopChannel.send(StopPaymentState.LoadingState)
        }
    }
}
