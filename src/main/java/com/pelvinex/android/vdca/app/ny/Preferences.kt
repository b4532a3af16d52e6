/*
 * Declares lookups of stored values by key, either as strings or as ints with a default.
 */
package com.pelvinex.android.vdca.app.ny

/**
 * Reads stored preference values.
 */
interface Preferences {
    fun readString(
        key: String
    ): String
    fun readInt(
        key: String,
        defaultValue: Int
    ): Int
}
