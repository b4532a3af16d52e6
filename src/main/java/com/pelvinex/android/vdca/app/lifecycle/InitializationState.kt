package com.pelvinex.android.vdca.app.lifecycle

import android.os.Bundle

sealed class InitializationState {

    object Initial : InitializationState()

    object Pending : InitializationState()

    data class InitializeSuccess(val bundle: Bundle? = null) : InitializationState()

    data class InitializeFailed(val bundle: Bundle? = null) : InitializationState()

    data class FeatureDidComplete(
        val result: FeatureResult,
        val bundle: Bundle?
    ) : InitializationState()
}
