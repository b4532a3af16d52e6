package com.pelvinex.android.mep.enrollment

import android.os.Bundle
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureHost
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * GatewayCallback — feature host that runs each request through [transform] and the pipeline
 * [service], then reports the mapped result, or a failure, to the gateway callbacks.
 */
class GatewayCallback<I, O>(
    private val service: SuspendTransform<I, O>,
    private val transform: (GatewayParams) -> I,
    private val gateway: FeatureGatewayCallbacks,
    private val resultMapper: (O) -> Bundle
) : FeatureHost {

    override fun register(params: GatewayParams) {
        GlobalScope.launch {
            try {
                val mepInput = transform(params)
                val result = service.transform(mepInput)
                gateway.onResult(resultMapper(result))
            } catch (e: Exception) {
                gateway.onSaveState(null)
            }
        }
    }
}
