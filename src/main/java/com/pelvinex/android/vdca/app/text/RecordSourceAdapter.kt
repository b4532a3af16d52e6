package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.DataSource
import com.pelvinex.android.vdca.app.enroll3.FetchResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class RecordSourceAdapter(private val delegate: DataSource) : RecordSource {

    suspend override fun fetch(key: String): FetchResult =
        suspendCoroutineUninterceptedOrReturn { delegate.find(key, it) }

    suspend override fun reset() {
        suspendCoroutineUninterceptedOrReturn<Unit> { delegate.clear(it) }
    }

}
