package com.pelvinex.android.vdca.app.combine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One-shot callback flows as static calls. A flow of non-null callbacks holds a no-op while nothing is pending;
 * a flow of nullable callbacks holds null. A callback set here runs once, then the flow goes back to that state.
 */
object NavigationResultFlows {

    // -- Factories: flows of non-null callbacks, starting with a no-op --

    @JvmStatic
    fun <R> createFlow(): MutableStateFlow<(R) -> Unit> = MutableStateFlow { }

    @JvmStatic
    fun <R> createNavigationFlow(): MutableStateFlow<(R) -> Unit> = createFlow()

    @JvmStatic
    fun <R> destinationsNavigator(): MutableStateFlow<(R) -> Unit> = createFlow()

    @JvmStatic
    fun <R> resultNavigator(): MutableStateFlow<(R) -> Unit> = createFlow()

    @JvmStatic
    fun <R> sceneAction(): MutableStateFlow<(R) -> Unit> = createFlow()

    @JvmStatic
    fun <R> navigationActionFlow(): MutableStateFlow<(R) -> Unit> = createFlow()

    // -- Factories: flows of nullable values, starting with null --

    @JvmStatic
    fun <T> navigation(): MutableStateFlow<T?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> resultNavigation(): MutableStateFlow<T?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> statusMessage(): MutableStateFlow<T?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> dialog(): MutableStateFlow<T?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> dialogState(): MutableStateFlow<T?> = MutableStateFlow(null)

    @JvmStatic
    fun <T> alertDialog(): MutableStateFlow<T?> = dialogState()

    @JvmStatic
    fun <T> alertDialogs(): MutableStateFlow<T?> = dialogState()

    @JvmStatic
    fun sideEffects(): MutableStateFlow<((StatusMessageSink) -> Unit)?> = MutableStateFlow(null)

    @JvmStatic
    fun navigationActions(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = MutableStateFlow(null)

    @JvmStatic
    fun navigatorCommands(): MutableStateFlow<((DestinationsNavigator) -> Unit)?> = navigationActions()

    @JvmStatic
    fun createDestinationsNavigatorFlow() = com.pelvinex.android.vdca.app.combine.createDestinationsNavigatorFlow()

    // -- Setting a one-shot callback --

    @JvmStatic
    fun <R> setOnceCallback(flow: MutableStateFlow<(R) -> Unit>, callback: (R) -> Unit) {
        flow.value = RunOnce(callback) { flow.value = { } }
    }

    @JvmStatic
    @JvmName("setOnceNullableCallback")
    fun <R> setOnceCallback(flow: MutableStateFlow<((R) -> Unit)?>, callback: (R) -> Unit) {
        flow.value = RunOnce(callback) { flow.value = null }
    }

    @JvmStatic
    fun <R> send(flow: MutableStateFlow<(R) -> Unit>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    @JvmStatic
    @JvmName("sendNullable")
    fun <R> send(flow: MutableStateFlow<((R) -> Unit)?>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    @JvmStatic
    fun <R> post(flow: MutableStateFlow<(R) -> Unit>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    @JvmStatic
    @JvmName("postNullable")
    fun <R> post(flow: MutableStateFlow<((R) -> Unit)?>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    @JvmStatic
    fun <R> dispatch(flow: MutableStateFlow<(R) -> Unit>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    @JvmStatic
    @JvmName("dispatchNullable")
    fun <R> dispatch(flow: MutableStateFlow<((R) -> Unit)?>, callback: (R) -> Unit) = setOnceCallback(flow, callback)

    // -- Running the pending callback from a screen --

    /** Runs the pending callback of [flow], if any, with the value [factory] gives. */
    @Composable
    fun <T> collectAndInvoke(flow: Flow<((T) -> Unit)?>, factory: () -> T) {
        val pending = flow.collectAsState(initial = null).value
        pending?.invoke(factory())
    }

    private class RunOnce<R>(private val callback: (R) -> Unit, private val reset: () -> Unit) : (R) -> Unit {
        private var done = false

        override fun invoke(value: R) {
            if (done) return
            done = true
            reset()
            callback(value)
        }
    }
}
