package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

fun <T> mutableNullableStateFlow(): MutableStateFlow<T?> = createFlow()

fun <R> mutableActionStateFlow(): MutableStateFlow<((R) -> Unit)?> = createNavigationFlow()

/** Sets [action] as the one-shot callback of [flow]; it runs once with the receiver the screen gives. */
fun <R> sendAction(flow: MutableStateFlow<((R) -> Unit)?>, action: (R) -> Unit) = flow.setOnceCallback(action)

internal fun <T> typedSource(holder: UiStateHolder<T>): TypedSource<T> = holder as? TypedSource<T> ?: TypedSourceImpl(holder)

fun <T> loadingRequest(block: suspend () -> T): Flow<UiState<T>> = flowWithErrors(block)

fun loadingStatesOf(source: StateSource2): Flow<LoadingState> = source.onecollector2()

internal fun <T> trackLoading(flow: Flow<UiState<T>>, holder: UiStateHolder<T>): Flow<UiState<T>> = flow.emitStates(holder)

private class TypedSourceImpl<T>(private val holder: UiStateHolder<T>) : TypedSource<T> {
    override val loadingFlow: MutableSharedFlow<Boolean>
        get() = holder.loadingFlow

    override val errorFlow: MutableSharedFlow<Throwable>
        get() = holder.errorFlow

    override val valueFlow: MutableSharedFlow<T>
        get() = holder.valueFlow
}
