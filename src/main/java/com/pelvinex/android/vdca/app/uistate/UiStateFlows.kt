package com.pelvinex.android.vdca.app.uistate

import com.pelvinex.android.vdca.app.combine.UiState
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.combine.createDestinationsNavigatorFlow
import com.pelvinex.android.vdca.app.combine.createFlow
import com.pelvinex.android.vdca.app.combine.createNavigationFlow
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.createResultNavigatorFlow
import com.pelvinex.android.vdca.app.combine.emitStates
import com.pelvinex.android.vdca.app.combine.flowWithErrors
import com.pelvinex.android.vdca.app.combine.onEachError
import com.pelvinex.android.vdca.app.combine.onEachValue
import com.pelvinex.android.vdca.app.combine.setOnceCallback
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The screen-state helpers of app.combine under the names the enrolment screens use. */
fun navigatorFlow(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = createDestinationsNavigatorFlow()

fun resultBackNavigatorFlow(): MutableStateFlow<((ResultBackNavigator<String>) -> Unit)?> = createResultNavigatorFlow()

fun alertDialogFlow(): MutableStateFlow<AlertDialogValues?> = createFlow()

fun statusMessageFlow(): MutableStateFlow<((StatusMessageSink) -> Unit)?> = createNavigationFlow()

fun <R> MutableStateFlow<((R) -> Unit)?>.dispatch(action: (R) -> Unit) = setOnceCallback(action)

fun <T> requestFlow(block: suspend () -> T): Flow<UiState<T>> = flowWithErrors(block)

internal fun <T> Flow<UiState<T>>.withState(holder: UiStateHolder<T>): Flow<UiState<T>> = emitStates(holder)

fun <T> Flow<UiState<T>>.doOnSuccess(function: suspend (T) -> Unit): Flow<UiState<T>> = onEachValue(function)

fun <T> Flow<UiState<T>>.doOnFailure(function: suspend (Throwable) -> Unit): Flow<UiState<T>> = onEachError(function)

internal fun <T> typedSourceOf(holder: UiStateHolder<T>): UiStateHolder<T> = holder
