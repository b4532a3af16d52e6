package com.pelvinex.android.vdca.app.combine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.dialog2.GsmStatusMessenger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Thin helpers for one-shot callbacks. Each callback lives in a [MutableStateFlow]
 * holding the latest callback; setting it replaces the previous one. After the
 * callback fires, it is cleared (set to null) so it does not run again.
 */

// -- Factory helpers --

/** Generic factory - any one-shot callback StateFlow can use this. */
fun <R> createNavigationFlow(): MutableStateFlow<((R) -> Unit)?> = MutableStateFlow(null)

/** Creates an empty StateFlow of nullable values. */
fun <R> createFlow(): MutableStateFlow<R?> = MutableStateFlow(null)

/** Sets a one-shot callback that self-clears after its first invocation. */
fun <R> MutableStateFlow<((R) -> Unit)?>.setOnceCallback(value: (R) -> Unit) {
    this.value = OneShotCallback(value, this)
}

/** Collects [this] and, if a callback is present, invokes it with the value from [factory]. */
@Composable
fun <T> Flow<((T) -> Unit)?>.collectAndInvoke(factory: () -> T) {
    val value = unwrapState(this.collectAsState(initial = null))
    value?.invoke(factory())
}

/** Typed helper: builds a GsmStatusMessenger from the context and forwards it to [collectAndInvoke]. */
@Composable
fun Flow<((StatusMessageSink) -> Unit)?>.contextBoundCollector() {
    val context = LocalContext.current
    val messenger = GsmStatusMessenger(context)
    collectAndInvoke { messenger }
}

/** Factory for a DestinationsNavigator-only nav StateFlow. */
fun createDestinationsNavigatorFlow(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> =
    createNavigationFlow()

/** Factory for a ResultBackNavigator-with-result nav StateFlow. */
fun <R> createResultNavigatorFlow(): MutableStateFlow<((ResultBackNavigator<R>) -> Unit)?> =
    createNavigationFlow()

private fun <T> unwrapState(state: State<((T) -> Unit)?>): ((T) -> Unit)? = state.value

private class OneShotCallback<T>(
    private val callback: (T) -> Unit,
    private val flow: MutableStateFlow<((T) -> Unit)?>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        callback(value)
        flow.value = null
    }
}
