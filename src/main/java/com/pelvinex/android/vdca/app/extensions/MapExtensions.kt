package com.pelvinex.android.vdca.app.extensions

/** Puts the value only when there is one; returns the value it replaced, if any. */
fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?): V? = if (value != null) put(key, value) else null
