package com.pelvinex.android.vdca.app.logging

object MapUtil {
    @JvmStatic
    fun MutableMap<String, Any>.putIfNotNull(
        key: String,
        value: Any?,
    ): Any? {
        return if (value != null) {
            put(key, value)
        } else {
            null
        }
    }
}
