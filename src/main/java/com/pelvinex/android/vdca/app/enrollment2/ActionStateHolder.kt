/*
 * Exposes a mutable state flow whose value is one callback that acts on a StatusMessageSink.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import kotlinx.coroutines.flow.MutableStateFlow

internal interface ActionStateHolder {
  val actionFlow: MutableStateFlow<(StatusMessageSink) -> Unit>
}
