/*
 * A no-argument callback whose invoke returns at once with no effect.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget

/**
 * @suppress
 */
private object DoNothingAction : () -> Unit {
    override fun invoke() {
        // Do Nothing!
    }
}
