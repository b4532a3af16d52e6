package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import kotlinx.coroutines.flow.Flow

object InputTransforms {

    fun limitLength(input: ValidatedInputOutput<String>, maxLen: Int): ValidatedInputOutput<String> =
        input.truncateInput(maxLen)

    fun numericOnly(input: ValidatedInputOutput<String>): ValidatedInputOutput<String> =
        input.digitsOnly

    fun formatCardNumber(input: ValidatedInputOutput<String>): ValidatedInputOutput<String> =
        input.stripDecodedSubstring()

    fun combineValidated(inputs: List<ValidatedInputOutput<*>>): Flow<Boolean> =
        inputs.combineValidated()

    fun tagLookup(inputsProvider: () -> List<ValidatedInputOutput<*>>): (String) -> ValidationInput<*>? =
        TagLookup(inputsProvider)
}
