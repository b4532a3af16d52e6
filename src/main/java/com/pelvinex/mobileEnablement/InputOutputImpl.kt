/*
 * Backs InputOutput with a MutableStateFlow seeded by a PREFILL input; output maps each input to a
 * ValidationOutput carrying its value and the errors returned by validate.
 */
package com.pelvinex.mobileEnablement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

private class InputOutputImpl<T>(
    override val tag: String,
    initialValue: T,
    validate: (ValidationInput<T>) -> List<ValidationError>,
) : InputOutput<T> {

    override val input = MutableStateFlow(
        ValidationInput(
            value = initialValue,
            type = ValidationType.PREFILL,
        ),
    )

    /**
     * validate runs again for each collector of output, once per input that collector receives.
     */
    override val output: Flow<ValidationOutput<T>> = input.map {
        ValidationOutput(it.value, validate(it))
    }
}
