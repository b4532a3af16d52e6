package com.pelvinex.android.vdca.app.popup

import androidx.compose.runtime.MutableState

/**
 * Callback class to propagate a callback with the value from a [MutableState]. On execution, the [onValueChange] callback will
 * invoke with the current value of [state].
 */
internal class ValueChangeCallback(
    private val onValueChange: (Int) -> Unit,
    private val state: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() = onValueChange(state.value)
}
