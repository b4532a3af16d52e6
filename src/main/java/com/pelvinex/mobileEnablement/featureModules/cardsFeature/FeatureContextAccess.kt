package com.pelvinex.mobileEnablement.featureModules.cardsFeature

import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext

fun getFeatureContext(): FeatureGatewayContext = featureContext
