package com.pelvinex.android.mep.enrollment

import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.combine.SuspendPipelineFactory
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams
import java.io.Serializable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.pelvinex.android.vdca.app.combine.SuspendTransform
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * GatewayBridge — helpers that turn intents and bundles into feature gateway input and
 * start a feature launcher backed by a suspending pipeline.
 */
object GatewayBridge {

    /**
     * Copies the boolean, string and serializable extras of [intent] into a [GatewayParams].
     */
    @JvmStatic
    fun intentToParams(intent: Intent): GatewayParams {
        val params = GatewayParams()
        intent.extras?.let { bundle ->
            for (key in (bundle.keySet() ?: emptySet<String>())) {
                bundle.get(key)?.let { value ->
                    when (value) {
                        is Boolean -> params.putBoolean(key, value)
                        is String -> params.putString(key, value)
                        is Serializable -> params.putSerializable(key, value)
                    }
                }
            }
        }
        return params
    }

    @JvmStatic
    fun mergeBundles(vararg bundles: Bundle?): Bundle =
        Bundle().also { merged ->
            for (bundle in bundles) {
                bundle?.let { merged.putAll(it) }
            }
        }

    /**
     * Returns a launcher that builds the pipeline from [data] in the background and then hands
     * the gateway a host which maps each request through [transform], the pipeline and [result].
     */
    @JvmStatic
    fun <D, I, O> launchGateway(
        pipelineFactory: SuspendPipelineFactory<D, I, O>,
        context: FeatureGatewayContext,
        callbacks: FeatureGatewayCallbacks,
        data: D,
        transform: (GatewayParams) -> I,
        result: (O) -> Bundle
    ): FeatureLauncher = object : FeatureLauncher(context, callbacks) {
        init {
            GlobalScope.launch {
                try {
                    startingInitialization()
                    val pipeline = pipelineFactory.createPipeline(data)
                    initializationCompleted()
                    callbacks.onError(GatewayCallback(pipeline, transform, callbacks, result))
                } catch (e: Exception) {
                    initializationFailed(e)
                }
            }
        }
    }
}
