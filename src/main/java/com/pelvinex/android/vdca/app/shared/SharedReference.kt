/*
 * Holds one process-wide StringResolver that callers set and read.
 */
package com.pelvinex.android.vdca.app.shared

object SharedReference {
    @JvmField
    var current: StringResolver? = null

    fun set(resolver: StringResolver) {
        current = resolver
    }

    fun get(): StringResolver? = current
}
