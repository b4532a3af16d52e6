/*
 * Holds one replaceable handler per lifecycle step and builds a FeatureGatewayCallbacks object
 * that forwards each incoming callback to one of those handlers. Every handler starts as an empty
 * lambda, so a callback that arrives before its handler is set does nothing.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.os.Bundle

/**
 * Internal callback step that gets executed during specific step of Feature Lifecycle.
 */
internal class CallbackHolder {
    var cancelHandler: (() -> Unit) = {}
        private set

    var finishHandler: (() -> Unit) = {}
        private set

    var startHandler: ((Bundle?) -> Unit) = {}
        private set

    var backHandler: (() -> Unit) = {}
        private set

    var resultHandler: ((Bundle?) -> Unit) = {}
        private set

    /**
     * Unlike most handlers here, this setter is not private, so callers outside the class can
     * replace it directly.
     */
    var errorHandler: ((Bundle?) -> Unit) = {}

    var progressHandler: ((Bundle?) -> Unit) = {}
        private set

    var eventHandler: ((FeatureEvent) -> Unit) = {}

    /**
     * The returned object reads each handler property only when a callback fires. Reassigning a
     * handler later therefore also changes callbacks already handed out.
     */
    internal fun createCallback(): FeatureGatewayCallbacks {
        return object : FeatureGatewayCallbacks {
            override fun onCreate(payload: Bundle?) {
                startHandler(payload)
            }

            override fun onResume() {
                cancelHandler()
            }

            override fun onStart() {
                backHandler()
            }

            override fun onRestoreState(payload: Bundle?) {
                resultHandler(payload)
            }

            override fun onSaveState(payload: Bundle?) {
                progressHandler(payload)
            }

            override fun onResult(payload: Bundle?) {
                errorHandler(payload)
            }

            override fun onError(eventPayload: FeatureEvent) {
                eventHandler(eventPayload)
            }

            override fun onStop() {
                finishHandler()
            }
        }
    }
}
