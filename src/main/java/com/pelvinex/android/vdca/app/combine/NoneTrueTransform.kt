package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.FlowCollector

class NoneTrueTransform {

  // Emits true when at least one of the combined values is false.
  suspend fun FlowCollector<Boolean>.collectWith(
    values: Array<Boolean>
  ) {
    val result = values.any { value -> !value }
    emit(result)
  }
}
