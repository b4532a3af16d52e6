/*
 * Supplies a map-backed MemoCache that computes each key's value once and afterwards returns the
 * stored value.
 */
package com.pelvinex.android.vdca.app.keys3

fun <K, T> createCache(): MemoCache<K, T> {
    return object : MemoCache<K, T> {

        private val map = mutableMapOf<K, T>()

        override fun compute(key: K, function: (K) -> T): T {
            return map[key] ?: function(key).also { map[key] = it }
        }
    }
}
