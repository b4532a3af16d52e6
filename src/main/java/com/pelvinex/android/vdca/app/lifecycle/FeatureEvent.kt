package com.pelvinex.android.vdca.app.lifecycle

import android.os.Bundle

/**
 * Events reported while a feature initializes and completes.
 */
sealed class FeatureEvent {

    object Cancelled : FeatureEvent()

    object Idle : FeatureEvent()

    data class OnFeatureCompleted(
        val result: FeatureResult,
        val bundle: Bundle?
    ) : FeatureEvent()

    data class OnInitializeFailed(val bundle: Bundle? = null) : FeatureEvent()

    data class OnInitializeSuccess(val bundle: Bundle? = null) : FeatureEvent()
}
