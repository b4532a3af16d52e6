/*
 * Defines the eligibility-check events that the analytics reporter accepts: a screen view, two
 * button taps, and an outcome that is either success or a failure carrying error text.
 */
package com.pelvinex.android.vdca.app.feature3

import com.pelvinex.mobileEnablement.featureGateway.FeatureMarker

internal sealed interface EligibilityState : FeatureMarker {
    object ScreenView : EligibilityState

    sealed interface Action : EligibilityState {
        object PrimaryTap : Action

        object SecondaryTap : Action
    }

    sealed interface Outcome : EligibilityState {
        object Success : Outcome

        data class Failure(val error: String) : Outcome
    }
}
