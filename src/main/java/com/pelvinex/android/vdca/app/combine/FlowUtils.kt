/*
 * Coroutine Flow helpers that wrap a suspending call in loading, content and error states and
 * route those states to shared flows. flowWithErrors produces the UiState stream, while
 * emitStates, onEachValue and onEachError observe it without changing it, and mapThrowable
 * rewrites only its errors. uiStateFlowsOf exposes a holder's three flows through the UiStateFlows
 * interface, and findActivity resolves the hosting activity from a context.
 */
package com.pelvinex.android.vdca.app.combine

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal fun <T> Flow<UiState<T>>.emitStates(
    holder: UiStateHolder<T>,
): Flow<UiState<T>> = onEach {
    // Each state goes to exactly one holder flow, then passes downstream unchanged.
    when (it) {
        is UiState.Error -> holder.errorFlow.emit(it.error)
        is UiState.Content -> holder.valueFlow.emit(it.data)
        is UiState.Loading -> holder.loadingFlow.emit(it.loading)
    }
}

fun <T> Flow<UiState<T>>.onEachValue(function: suspend (T) -> Unit): Flow<UiState<T>> = this
    .onEach { state ->
        if (state is UiState.Content) function(state.data)
    }

fun <T> Flow<UiState<T>>.onEachError(function: suspend (Throwable) -> Unit): Flow<UiState<T>> = this
    .onEach { state ->
        if (state is UiState.Error) function(state.error)
    }

// Wraps the block in loading states; a failure is logged and emitted as an error state.
fun <T> flowWithErrors(block: suspend () -> T): Flow<UiState<T>> = flow {
    try {
        emit(UiState.Loading(true))
        emit(UiState.Content(block()))
    } finally {
        emit(UiState.Loading(false))
    }
}.catch { t ->
    HttpLogger.log(t.message ?: "")
    // A null message is logged as an empty string, but the full throwable is still emitted.
    emit(UiState.Error(t))
}

/**
 * Only Error states are rebuilt; Loading and Content states pass through as the same objects.
 */
fun <T> Flow<UiState<T>>.mapThrowable(
    transform: (Throwable) -> Throwable,
): Flow<UiState<T>> = map { if (it is UiState.Error) UiState.Error(transform(it.error)) else it }

fun StateSource2.errorStates(toMessage: (Throwable) -> StringValue): Flow<ErrorMessage2> {
    return errors()
        .map { errorMessage(toMessage(it)) }
}

fun StateSource2.onecollector2(): Flow<LoadingState> = loadingStates()
    .map { LoadingState(it) }

internal fun <T> uiStateFlowsOf(holder: UiStateHolder<T>): UiStateFlows<T> = object : UiStateFlows<T> {
    // Each getter reads the holder's property on every access, so both views share the same flows.
    override val loadingFlow: MutableSharedFlow<Boolean>
        get() = holder.loadingFlow

    override val errorFlow: MutableSharedFlow<Throwable>
        get() = holder.errorFlow

    override val valueFlow: MutableSharedFlow<T>
        get() = holder.valueFlow
}

// Walks the ContextWrapper chain until a ComponentActivity is found.
fun findActivity(context: Context): ComponentActivity? = when (context) {
    is ComponentActivity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}
