/*
 * Adapts a DataSource to RecordSource: fetch forwards to find and reset forwards to clear, adding
 * nothing else.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.DataSource
import com.pelvinex.android.vdca.app.enroll3.FetchResult

internal class RecordSourceAdapter(private val delegate: DataSource) : RecordSource {

    suspend override fun fetch(key: String): FetchResult =
        delegate.find(key)

    suspend override fun reset() {
        delegate.clear()
    }

}
