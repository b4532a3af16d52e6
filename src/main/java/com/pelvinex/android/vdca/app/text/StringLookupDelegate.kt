/*
 * Implements StringLookup by forwarding each key to the DataSource read call.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.DataSource

class StringLookupDelegate(private val delegate: DataSource) : StringLookup {
    suspend override fun lookup(key: String): String =
        delegate.read(key)
}
