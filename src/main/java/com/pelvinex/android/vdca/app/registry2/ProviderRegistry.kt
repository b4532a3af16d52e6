/*
 * Process-wide map from label to LabelProvider; registering a provider under a label already
 * present replaces the earlier one.
 */
package com.pelvinex.android.vdca.app.registry2

import com.pelvinex.android.vdca.app.label.LabelProvider

object ProviderRegistry {

    private val registry: MutableMap<String, LabelProvider> = mutableMapOf()

    fun <T : LabelProvider> register(
        provider: T,
    ) {
        registry[provider.label] = provider
    }

    /**
     * Returns null for an unknown label, otherwise the stored provider cast to the caller's T.
     */
    fun <T : LabelProvider> lookup(
        label: String,
    ) : T? {
        if (registry.containsKey(label)) {
            return registry[label]!! as T
        }

        return null
    }
}
