package com.pelvinex.android.vdca.app.remoteconfig

import java.util.concurrent.ConcurrentHashMap

/**
 * Text values the server hands to the app at run time (for example extra lines of in-app messages), by key.
 */
object RemoteConfig {
    private val values = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getString(key: String): String? = values[key]

    @JvmStatic
    fun update(newValues: Map<String, String>) {
        values.clear()
        values.putAll(newValues)
    }
}
