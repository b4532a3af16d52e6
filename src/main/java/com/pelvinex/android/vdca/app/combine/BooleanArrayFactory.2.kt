package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow

class BooleanArrayFactory(private val flows: Array<out Flow<*>>) : () -> Array<Boolean?> {
  override fun invoke(): Array<Boolean?> {
    return newBooleanArray()
  }

  fun newBooleanArray(): Array<Boolean?> {
    return arrayOfNulls(flows.size)
  }
}
