package com.pelvinex.mobileEnablement.featureGateway

/**
 * Event passed to [FeatureGatewayCallbacks.onFeatureEvent].
 */
interface FeatureEvent
