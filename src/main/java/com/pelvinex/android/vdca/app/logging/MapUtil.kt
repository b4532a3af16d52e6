/*
 * Puts a value into a map only when the value is non-null.
 */
package com.pelvinex.android.vdca.app.logging

object MapUtil {
    @JvmStatic
    fun putIfNotNull(
        map: MutableMap<String, in Any>,
        key: String,
        value: Any?,
    ): Any? {
        // Returns the previous value from put, or null when value is null and the map is left
        // unchanged. A null result can therefore also mean the key had no earlier entry.
        return if (value != null) {
            map.put(key, value)
        } else {
            null
        }
    }
}
