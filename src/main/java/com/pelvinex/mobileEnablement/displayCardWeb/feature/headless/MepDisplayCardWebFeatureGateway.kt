package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless

import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.ShowCardDetailsActivityXML
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher

/**
 * Headless display-card feature: registers under its name and opens the XML card details screen.
 */
class MepDisplayCardWebFeatureGateway(context: FeatureGatewayContext, callbacks: FeatureGatewayCallbacks) : FeatureLauncher(context, callbacks) {

    companion object {
        @JvmField
        val NAME: String = MepDisplayCardWebFeatureGateway::class.java.name
    }

    init {
        name = NAME
        mainFeatureActivityClass = ShowCardDetailsActivityXML::class
    }
}
