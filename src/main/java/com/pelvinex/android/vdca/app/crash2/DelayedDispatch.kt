package com.pelvinex.android.vdca.app.crash2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedDispatch(private val callback: () -> Unit) {

    suspend fun launch(scope: CoroutineScope) {
        // wait a second before calling back
        delay(/* timeMillis = */1000)
        // forward original exception to origin handler
        callback()
    }


}
