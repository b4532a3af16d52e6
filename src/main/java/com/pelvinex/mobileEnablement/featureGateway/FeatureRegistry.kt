package com.pelvinex.mobileEnablement.featureGateway

/**
 * Manages a registry of feature handlers identified by unique strings.
 *
 * This class allows for registering, unregistering, and retrieving handlers
 * associated with specific feature identifiers.
 *
 * @property handlers A map that stores the feature ID as the key and the corresponding `FeatureLauncher`
 * as the value.
 */
internal object FeatureRegistry {
    var handlers = mutableMapOf<String, FeatureLauncher>()

    /**
     * Registering an existing featureId replaces its previous handler.
     */
    fun register(featureId: String, handler: FeatureLauncher) {
        handlers[featureId] = handler
    }

    fun unregister(featureId: String) {
        handlers.remove(featureId)
    }

    /**
     * Returns null when no handler is registered for featureId.
     */
    fun getHandler(featureId: String): FeatureLauncher? = handlers[featureId]
}
