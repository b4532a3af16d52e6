package com.pelvinex.android.vdca.app.combine

import android.content.Context
import androidx.activity.ComponentActivity
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The helpers of FlowUtils.kt as static calls; the alternative names run the same helper. */
object FlowUtils {

    @JvmStatic
    fun <T> flowWithErrors(block: suspend () -> T): Flow<UiState<T>> =
        com.pelvinex.android.vdca.app.combine.flowWithErrors(block)

    @JvmStatic
    fun <T> fromSuspend(block: suspend () -> T): Flow<UiState<T>> = flowWithErrors(block)

    @JvmStatic
    fun <T> onEachValue(flow: Flow<UiState<T>>, function: suspend (T) -> Unit): Flow<UiState<T>> =
        flow.onEachValue(function)

    @JvmStatic
    fun <T> onValue(flow: Flow<UiState<T>>, function: suspend (T) -> Unit): Flow<UiState<T>> = onEachValue(flow, function)

    @JvmStatic
    fun <T> onSuccess(flow: Flow<UiState<T>>, function: suspend (T) -> Unit): Flow<UiState<T>> = onEachValue(flow, function)

    @JvmStatic
    fun <T> onError(flow: Flow<UiState<T>>, function: suspend (Throwable) -> Unit): Flow<UiState<T>> =
        flow.onEachError(function)

    internal fun <T> emitStates(flow: Flow<UiState<T>>, holder: UiStateHolder<T>): Flow<UiState<T>> =
        flow.emitStates(holder)

    internal fun <T> trackLoading(flow: Flow<UiState<T>>, holder: UiStateHolder<T>): Flow<UiState<T>> =
        emitStates(flow, holder)

    internal fun <T> readOnly(holder: UiStateHolder<T>): TypedSource<T> = typedSource(holder)

    @JvmStatic
    fun errorMessages(source: StateSource2, toMessage: (Throwable) -> StringValue): Flow<ErrorMessage2> =
        source.errorStates(toMessage)

    @JvmStatic
    fun errors(source: StateSource2, toMessage: (Throwable) -> StringValue): Flow<ErrorMessage2> =
        errorMessages(source, toMessage)

    @JvmStatic
    fun loadingStates(source: StateSource2): Flow<LoadingState> = source.onecollector2()

    @JvmStatic
    fun <R> navigationFlow(): MutableStateFlow<((R) -> Unit)?> = MutableStateFlow(null)

    @JvmStatic
    fun <R> sheetFlow(): MutableStateFlow<((R) -> Unit)?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> dialogFlow(): MutableStateFlow<T?> = MutableStateFlow(null)

    /** Sets [action] as the one-shot callback of [flow]; it runs once on the receiver the screen gives. */
    @JvmStatic
    fun <R> sendAction(flow: MutableStateFlow<((R) -> Unit)?>, action: R.() -> Unit) =
        NavigationResultFlows.setOnceCallback(flow) { it.action() }

    @JvmStatic
    fun findActivity(context: Context): ComponentActivity? = com.pelvinex.android.vdca.app.combine.findActivity(context)
}
