package com.pelvinex.android.vdca.app.components

import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.ErrorMessageEffect
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.contextBoundCollector
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.Flow

/** Runs the pending navigation callback of [events], if any, with the navigator [navigator] gives. */
@Composable
fun HandleNavigationEvents(events: Flow<((DestinationsNavigator) -> Unit)?>, navigator: () -> DestinationsNavigator) {
    NavigationResultFlows.collectAndInvoke(events, navigator)
}

/** Shows each failure the screen's operations report as a global status message. */
@Composable
fun HandleNavigationResults(results: Flow<ErrorMessage2?>) {
    results.ErrorMessageEffect()
}

/** Runs the pending status-message callback with a sink bound to the current context. */
@Composable
fun Flow<((StatusMessageSink) -> Unit)?>.HandleStatusEvents() {
    contextBoundCollector()
}
