/*
 * Contract for fetching a result by key and resetting the source.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.FetchResult

interface RecordSource {

    suspend fun fetch(key: String): FetchResult

    suspend fun reset()

}
