/*
 * Contract for a suspending subscriber to a state flow that holds an optional StatusMessageSink
 * callback.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import kotlinx.coroutines.flow.MutableStateFlow

interface StateObserver {
    suspend fun subscribe(flow: MutableStateFlow<((StatusMessageSink) -> Unit)?>)
}
