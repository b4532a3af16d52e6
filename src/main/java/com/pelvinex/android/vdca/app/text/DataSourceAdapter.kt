package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.EnrollConfig
import com.pelvinex.android.vdca.app.repository.Provider2
import kotlin.coroutines.Continuation

class DataSourceAdapter(private val source: Provider2) : DataLoader {
    override fun loadData(continuation: Continuation<EnrollConfig>): Any? = source.provide(continuation)
}
