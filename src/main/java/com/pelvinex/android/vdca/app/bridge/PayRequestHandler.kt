/*
 * Handles a bundle request by resolving a title from the container and, when one exists, queuing
 * an activity flow whose event sink feeds results back into the container on the main thread.
 * handle returns an empty Bundle whether or not a flow was queued, so results reach the container
 * only through the sink callbacks.
 */
package com.pelvinex.android.vdca.app.bridge

import android.os.Bundle
import com.pelvinex.android.vdca.app.coroutines.ContextScope as ControllerScope
import com.pelvinex.android.vdca.app.errormap2.ErrorMapper
import com.pelvinex.android.vdca.app.callback.BundleHandler
import com.pelvinex.android.vdca.app.authflow.addHandler
import com.pelvinex.android.vdca.app.authflow.addListener
import com.pelvinex.android.vdca.app.authflow.getActivity
import com.pelvinex.android.vdca.app.authflow.getTag
import com.pelvinex.android.vdca.app.authflow.isReady
import com.pelvinex.android.vdca.app.authflow.resolveTitle
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.EventSink
import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.events5.QueueHolder
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PayRequestHandler(private val controller: ControllerScope) : BundleHandler<ModelContainer<ModelMarker>> {

    override suspend fun handle(
        container: ModelContainer<ModelMarker>,
        bundle: Bundle
    ): Bundle {
        // A null title skips the dispatch entirely, so nothing is queued and neither sink callback
        // can fire for this call.
        container.resolveTitle(bundle)?.let {
            QueueHolder.queue.dispatch(
                ActivityFlowContext(
                    sink = object : EventSink {
                        override fun onError(error: LoginState) {
                            // Sink callbacks may arrive on any thread, so launching on
                            // Dispatchers.Main in the controller scope moves the container update
                            // to the main thread and cancels it along with that scope.
                            controller.launch(Dispatchers.Main) {
                                container.addListener(EventConverter.convert(error))
                            }
                        }

                        override fun onEvent(event: PaymentError) {
                            controller.launch(Dispatchers.Main) {
                                container.addHandler(ErrorMapper.mapPaymentError(event))
                            }
                        }
                    },
                    title = it,
                    activity = container.getActivity(),
                    ready = container.isReady,
                    tag = container.getTag()
                )
            )
        }

        // The returned bundle is always empty and carries neither the title nor any flow result.
        return Bundle()
    }
}
