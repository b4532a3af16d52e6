/*
 * Sealed events for a feature's lifecycle: Cancelled and Idle carry nothing, completion carries a
 * FeatureResult, and every event with data holds a nullable Bundle.
 */
package com.pelvinex.android.vdca.app.lifecycle

import android.os.Bundle

/**
 * Events reported while a feature initializes and completes.
 */
sealed class FeatureEvent {

    object Cancelled : FeatureEvent()

    object Idle : FeatureEvent()

    data class FeatureCompletedEvent(
        val result: FeatureResult,
        val bundle: Bundle?
    ) : FeatureEvent()

    data class InitializeFailedEvent(val bundle: Bundle? = null) : FeatureEvent()

    data class InitializeSuccessEvent(val bundle: Bundle? = null) : FeatureEvent()
}
