/*
 * Sealed initialization states: singletons Initial and Pending, plus Success, Failure and
 * FeatureDone, each holding a nullable Bundle and FeatureDone also a FeatureResult.
 */
package com.pelvinex.android.vdca.app.lifecycle

import android.os.Bundle

sealed class InitializationState {

    object Initial : InitializationState()

    object Pending : InitializationState()

    data class Success(val bundle: Bundle? = null) : InitializationState()

    data class Failure(val bundle: Bundle? = null) : InitializationState()

    data class FeatureDone(
        val result: FeatureResult,
        val bundle: Bundle?
    ) : InitializationState()
}
