package com.pelvinex.android.vdca.app.popup

import androidx.compose.runtime.MutableState

/**
 * Sets an integer value to a [MutableState].
 */
internal class IntStateSetter(private val state: MutableState<Int>) : (Int) -> Unit {

    override fun invoke(newValue: Int) {
        updateValue(newValue)
    }

    fun updateValue(newValue: Int) {
        state.value = newValue
    }
}
