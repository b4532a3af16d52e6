package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow

/** The failures and the in-progress flag of one loading operation, read from its [UiStateHolder]. */
class StateSource2 internal constructor(private val holder: UiStateHolder<*>) {

    fun errors(): Flow<Throwable> = holder.errorFlow

    fun loadingStates(): Flow<Boolean> = holder.loadingFlow
}

/** A message to show for a failed operation. */
data class ErrorMessage2(val message: StringValue)

fun errorMessage(message: StringValue): ErrorMessage2 = ErrorMessage2(message)
