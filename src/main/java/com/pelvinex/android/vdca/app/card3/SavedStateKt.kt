package com.pelvinex.android.vdca.app.card3

import androidx.lifecycle.SavedStateHandle

// Reads the value stored under the key's string form, falling back to orElse when absent.
internal fun <T> SavedStateHandle.getOrDefault(key: T, orElse: T): T {

    return this.get<Any>(key.toString())?.let { someObject ->
        someObject as T
    } ?: orElse
}
