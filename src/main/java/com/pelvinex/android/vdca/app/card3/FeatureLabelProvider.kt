/*
 * Supplies, as a no-argument function, the session id that RuntimeHolder reads for the cards
 * feature context.
 */
package com.pelvinex.android.vdca.app.card3

import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

object FeatureLabelProvider : () -> String {

    override fun invoke(): String = getLabel()

    private fun getLabel() = RuntimeHolder.readSessionId(getFeatureContext())
}
