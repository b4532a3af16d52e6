package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The failures and the in-progress flag of one loading operation, read from its [UiStateHolder]. */
class StateSource2 internal constructor(private val holder: UiStateHolder<*>) {

    private var toMessage: ((Throwable) -> StringValue)? = null

    /** Also maps each failure to the message the screen shows for it. */
    internal constructor(toMessage: (Throwable) -> StringValue, holder: UiStateHolder<*>) : this(holder) {
        this.toMessage = toMessage
    }

    fun errors(): Flow<Throwable> = holder.errorFlow

    fun messages(): Flow<StringValue> = errors().map { toMessage?.invoke(it) ?: StringValue(it.message ?: "") }

    fun loadingStates(): Flow<Boolean> = holder.loadingFlow
}

/** A message to show for a failed operation. */
data class ErrorMessage2(val message: StringValue)

fun errorMessage(message: StringValue): ErrorMessage2 = ErrorMessage2(message)
