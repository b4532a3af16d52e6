package com.pelvinex.android.vdca.app.cache2

class SuspendingCache<K, T> {
    private var cache: MutableMap<K, T> = mutableMapOf()

    /** Returns the cached value for [key], computing and storing it on a miss. */
    suspend fun getOrCompute(key: K, compute: suspend () -> T): T {
        return cache[key] ?: compute().also {
            cache[key] = it
        }
    }
}
