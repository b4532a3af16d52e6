/*
 * Stores a value in a string-keyed map only when it is non-null; the two static functions give
 * Java callers names for the same check, and putIfNotNullTo just delegates to putNonNull.
 */
package com.pelvinex.android.vdca.app.packageinfo

object NullSafeMap {
    fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?): Any? {
        if (value != null) {
            return put(key, value)
        }
        // A null result means either that the value was skipped or that the key had no earlier
        // mapping.
        return null
    }

    @JvmStatic
    @JvmName("putNonNull")
    fun put(map: MutableMap<String, in Any>, key: String, value: Any?): Any? {
        if (value != null) {
            return map.put(key, value)
        }
        return null
    }

    @JvmStatic
    @JvmName("putIfNotNullTo")
    fun putIfNotNull(map: MutableMap<String, in Any>, key: String, value: Any?): Any? = put(map, key, value)
}
