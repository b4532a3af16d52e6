// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CombinedBooleanFlow2(private val flows: Array<out Flow<Boolean>>)
  : Flow<Boolean>
{
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    val transform = NoneTrueTransform()
    // Emits only after every flow has produced a value, then on each new value passes all latest
    // values to the transform, so latest [true, false] emits true and [true, true] emits false.
    collector.combineInternal(flows, BooleanArrayFactory(flows)) { values ->
      with(transform) { collectWith(values) }
    }
  }
}
