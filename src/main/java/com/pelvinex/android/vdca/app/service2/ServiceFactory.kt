package com.pelvinex.android.vdca.app.service2

import com.pelvinex.android.vdca.app.bundle.Processor
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener

interface ServiceFactory<T : Listener<out Event>> {
    fun createService(scope: ContextScope, request: T): Processor<T>
}
