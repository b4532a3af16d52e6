/*
 * Adds a flow pairing each validation input with its resulting output.
 */
package com.pelvinex.mobileEnablement

import kotlinx.coroutines.flow.Flow

interface ValidatedInputOutput<T> : InputOutput<T> {
    val validated: Flow<Pair<ValidationInput<T>, ValidationOutput<T>>>
}
