/*
 * Bridges a field's flows to Compose: output is collected as state, showing init until the first
 * emission, and render gets that output plus a callback that pushes a value and validation type
 * into the input flow.
 */
package com.pelvinex.mobileEnablement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
inline fun <reified T> ValidatedField(
    init: ValidationOutput<T>,
    outputFlow: Flow<ValidationOutput<T>>,
    inputFlow: MutableStateFlow<ValidationInput<T>>,
    render: @Composable (ValidationOutput<T>, (T, ValidationType) -> Unit) -> Unit,
) {
    val output by outputFlow.collectAsState(init)
    render(output) { value, type ->
        inputFlow.tryEmit(
            ValidationInput(value, type),
        )
    }
}
