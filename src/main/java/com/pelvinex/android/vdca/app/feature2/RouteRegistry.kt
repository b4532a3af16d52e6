/*
 * Singleton holding one shared name-to-Feature map; putRoute overwrites an existing name, and
 * findByName falls back to the ResultLookup set through setConfig.
 */
package com.pelvinex.android.vdca.app.feature2

import com.pelvinex.android.vdca.app.lookup2.ResultLookup

object RouteRegistry {
    private val routeMap = mutableMapOf<String, Feature>()
    /**
     * Returns the live map typed as read-only, so later puts and removes show through.
     */
    fun getRoutes(): Map<String, Feature> { return routeMap }
    fun putRoute(name: String, feature: Feature) {
        routeMap[name] = feature
    }
    fun removeRoute(name: String) {
        routeMap.remove(name)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Feature> getFeature(name: String): T? = routeMap[name] as? T

    @Suppress("UNCHECKED_CAST")
    fun <T : Feature> findByName(name: String): T? = (routeMap[name] ?: config?.findByName(name)) as? T

    var config: ResultLookup? = null
        private set

    /**
     * Returns the registry itself so setup calls can be chained.
     */
    fun setConfig(config: ResultLookup): RouteRegistry {
        this.config = config
        return this
    }
}
