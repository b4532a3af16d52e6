package com.pelvinex.android.vdca.base

import com.pelvinex.mobileEnablement.featureGateway.GatewayParams as e

/**
 * Base class for all navigation events.
 * Each navigation event is implemented as a derived class, encapsulating the relevant
 * parameters for a given destination.
 */
abstract class Destination2 {
    /**
     * Special case [Destination2] that carries no parameters
     */
    class EmptyDestination : Destination2()
    /**
     * Abstract, so each gated destination declares its own parameters.
     */
    abstract class FeatureGatedDestination2 : Destination2() {
        /**
         * Must be assigned before first read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var featureGateway: e
    }
}
