/*
 * When invoked, returns the session id that RuntimeHolder reads for the cards feature context,
 * reading it again on each call.
 */
package com.pelvinex.android.vdca.app.card3

import com.pelvinex.mobileEnablement.featureModules.cardsFeature.getFeatureContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

object FeatureTitleProvider : () -> String {

    override fun invoke(): String = getTitle()

    private fun getTitle() = RuntimeHolder.readSessionId(getFeatureContext())
}
