/*
 * Stores a value only when it is non-null and returns the replaced entry, or null when the value
 * was skipped.
 */
package com.pelvinex.android.vdca.app.registry

internal fun putIfNotNull(data: MutableMap<String, Any>, key: String, value: Any?): Any? {
    if (value != null) {
        return data.put(key, value)
    }
    return null
}
