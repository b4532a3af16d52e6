package com.pelvinex.android.vdca.app.ui3

import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.InputTransforms
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.UiState
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.emitStates
import com.pelvinex.android.vdca.app.combine.flowWithErrors
import com.pelvinex.android.vdca.app.combine.onEachError
import com.pelvinex.android.vdca.app.combine.onEachValue
import com.pelvinex.android.vdca.app.combine.setOnceCallback
import com.pelvinex.android.vdca.app.combine.typedSource
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/** The screen-state helpers of app.combine under the names the OTP screens use. */

/** A failure message of a screen; the combine package's [ErrorMessage2]. */
typealias ErrorMessage = ErrorMessage2

/**
 * The loading and failure state of several operations of one screen: it is loading while any of
 * them is, and it reports the failures of all of them.
 */
class CombinedUiState internal constructor(private val holders: List<UiStateHolder<*>>) {

    internal constructor(vararg holders: UiStateHolder<*>) : this(holders.toList())

    fun errors(): Flow<Throwable> = holders.map { it.errorFlow }.merge()

    fun loadingStates(): Flow<Boolean> =
        combine(holders.map { it.loadingFlow }) { states -> states.any { it } }
}

/** One-shot navigation commands of a screen. */
fun navigationActionFlow(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = NavigationResultFlows.navigationActions()

/** One-shot status messages of a screen. */
fun statusMessageActionFlow(): MutableStateFlow<((StatusMessageSink) -> Unit)?> = NavigationResultFlows.sideEffects()

/** The alert dialog a screen shows, or null when none is shown. */
fun alertDialogFlow(): MutableStateFlow<AlertDialogValues?> = NavigationResultFlows.dialogState()

/** Sends [action] once to the collector of this flow. */
fun <R> MutableStateFlow<((R) -> Unit)?>.dispatch(action: (R) -> Unit) = setOnceCallback(action)

/** The results of an operation whose states are kept in [holder]. */
internal fun <T> asSource(holder: UiStateHolder<T>): TypedSource<T> = typedSource(holder)

/** The failures of [state], each mapped to the message the screen shows for it. */
fun errorMessageFlow(state: CombinedUiState, toMessage: (Throwable) -> StringValue): Flow<ErrorMessage> =
    state.errors().map { ErrorMessage2(toMessage(it)) }

/** The loading state of [state]. */
fun loadingFlow(state: CombinedUiState): Flow<LoadingState> = state.loadingStates().map { LoadingState(it) }

/** Runs [block] as an operation: loading, then its result or its failure. */
fun <T> suspendFlow(block: suspend () -> T): Flow<UiState<T>> = flowWithErrors(block)

/** Keeps the states of this operation in [holder]. */
internal fun <T> Flow<UiState<T>>.withState(holder: UiStateHolder<T>): Flow<UiState<T>> = emitStates(holder)

/** Runs [function] with the result of this operation. */
fun <T> Flow<UiState<T>>.onValue(function: suspend (T) -> Unit): Flow<UiState<T>> = onEachValue(function)

/** Runs [function] with the failure of this operation. */
fun <T> Flow<UiState<T>>.onFailure(function: suspend (Throwable) -> Unit): Flow<UiState<T>> = onEachError(function)

/** This input cut to at most [maxLength] characters. */
fun withMaxLength(input: ValidatedInputOutput<String>, maxLength: Int): ValidatedInputOutput<String> =
    InputTransforms.limitLength(input, maxLength)

/** This input with everything but digits removed. */
fun sanitized(input: ValidatedInputOutput<String>): ValidatedInputOutput<String> = InputTransforms.numericOnly(input)
