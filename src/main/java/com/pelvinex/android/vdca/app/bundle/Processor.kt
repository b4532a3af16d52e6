package com.pelvinex.android.vdca.app.bundle

import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener

interface Processor<T : Listener<out Event>> {
    suspend fun process(it: T)
}
