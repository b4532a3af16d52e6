/*
 * Keeps one shared list of lifecycle listeners. A listener added twice is stored twice, and
 * removal drops one copy.
 */
package com.pelvinex.mobileEnablement.featureGateway

internal object ListenerRegistry {
    val listeners = mutableListOf<FeatureLifecycle>()
    fun addListener(listener: FeatureLifecycle) {
        listeners.add(listener)
    }

    fun removeListener(listener: FeatureLifecycle) {
        listeners.remove(listener)
    }
}
