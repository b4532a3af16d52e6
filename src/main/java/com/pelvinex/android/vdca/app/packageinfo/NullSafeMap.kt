package com.pelvinex.android.vdca.app.packageinfo

object NullSafeMap {
    fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?): Any? {
        if (value != null) {
            return put(key, value)
        }
        return null
    }
}
