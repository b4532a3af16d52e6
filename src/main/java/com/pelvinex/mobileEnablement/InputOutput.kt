/*
 * Pairs a tagged field's writable input state with a flow of its validation results.
 */
package com.pelvinex.mobileEnablement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface InputOutput<T> {
    val tag: String
    val input: MutableStateFlow<ValidationInput<T>>
    val output: Flow<ValidationOutput<T>>
}
