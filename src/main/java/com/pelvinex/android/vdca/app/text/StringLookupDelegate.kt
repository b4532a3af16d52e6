package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.DataSource
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class StringLookupDelegate(private val delegate: DataSource) : StringLookup {
    suspend override fun lookup(key: String): String =
        suspendCoroutineUninterceptedOrReturn { delegate.read(key, it) }
}
