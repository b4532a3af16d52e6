/*
 * Builds a suspend step that starts NewEnrollFeatureActivity with the gateway parameters as extras
 * and then suspends until a Bundle arrives through a shared holder. The launch and createPipeline
 * methods first store a fresh holder and the host in the PendingState singleton, then return an
 * EnrollLauncher for that host. The launcher's transform starts the activity and waits on that
 * holder, so launch must run before any transform. Failures other than cancellation queue an error
 * message on the host activity and are rethrown.
 */
package com.pelvinex.android.mep.enrollment.newflow

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.SuspendPipelineFactory
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class EnrollmentStarter : SuspendPipelineFactory<NewEnrollmentFlowView, GatewayParams, Bundle> {
    private class EnrollLauncher(host: NewEnrollmentFlowView) : SuspendTransform<GatewayParams, Bundle> {
        private var host: NewEnrollmentFlowView

        suspend fun awaitResult(params: GatewayParams): Bundle {
            val intent: Intent = Intent(
                handle,
                NewEnrollFeatureActivity::class.java
            )
            intent.putExtras(params.toBundle())
            handle.startActivity(intent)
            try {
                // Reads whichever holder the latest launch stored; calling this before any launch
                // throws, because the property is lateinit.
                return PendingState.pendingResult.awaitFirst()
            } catch (ex0: Exception) {
                // A failed wait shows an error message once the screen is resumed again
                if (ex0 !is CancellationException) {
                    handle.lifecycleScope.launchWhenResumed {
                        // The message text comes from the host in PendingState, not from this
                        // launcher's own host.
                        GlobalStatusMessageManager2.show(
                            handle,
                            StatusMessageType.ERROR,
                            PendingState.host.textTransformer().transform("")
                        )
                    }
                }
                // Rethrowing hands the same failure or cancellation back to the caller after the
                // message is queued.
                throw ex0
            }
        }

        override suspend fun transform(params: GatewayParams): Bundle =
            awaitResult(params)

        /**
         * Fetched from the host on every access, so it follows whatever activity the host returns
         * at that moment.
         */
        private val handle: AppCompatActivity
            private get() = host.getActivity()

        init {
            this.host = host
        }
    }

    object PendingState {
        lateinit var pendingResult: ConflatedChannelHolder<Bundle>

        lateinit var host: NewEnrollmentFlowView
    }

    override suspend fun createPipeline(
        host: NewEnrollmentFlowView
    ): SuspendTransform<GatewayParams, Bundle> = launch(host)

    suspend fun launch(host: NewEnrollmentFlowView): SuspendTransform<GatewayParams, Bundle> {
        // Each call replaces the shared holder, so launchers from earlier calls also wait on this
        // new holder.
        PendingState.pendingResult = ConflatedChannelHolder<Bundle>()
        PendingState.host = host
        return EnrollLauncher(host)
    }
}
