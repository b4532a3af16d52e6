/*
 * Extension helpers that add value transforms to a ValidatedInputOutput and summarize its
 * validation. wrapInput returns a view whose input runs the transform and then writes into the
 * wrapped object's own input. Its output, tag and validated pass straight through, so wrappers can
 * be stacked. combineValidated folds the validated flows into one Boolean, and tagLookup reads a
 * current input value by tag.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationOutput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * When wrappers are stacked, the outer transform runs first: x.digitsOnly.truncateInput(4) given
 * "a1b2c3" first truncates to "a1b2", and then the inner wrapper filters it to "12".
 */
infix fun <T> ValidatedInputOutput<T>.wrapInput(
    op: Function1<ValidationInput<T>, ValidationInput<T>>,
): ValidatedInputOutput<T> {
    return object: ValidatedInputOutput<T> {
        private val transformedInput: MutableStateFlow<ValidationInput<T>> = ValidatedStateFlow(this@wrapInput, op)

        override val input: MutableStateFlow<ValidationInput<T>>
            get() = transformedInput
        override val output: Flow<ValidationOutput<T>>
            get() = this@wrapInput.output
        override val tag: String
            get() = this@wrapInput.tag
        override val validated: Flow<Pair<ValidationInput<T>, ValidationOutput<T>>>
            get() = this@wrapInput.validated
    }

}
fun ValidatedInputOutput<String>.stripDecodedSubstring(): ValidatedInputOutput<String> {
    val f: Function1<ValidationInput<String>, ValidationInput<String>> = let {
        SubstringStripper
    }
    return wrapInput(f)
}
fun ValidatedInputOutput<String>.truncateInput(maxLen: Int) =
    this wrapInput TruncateFilter(maxLen)
/**
 * This is a getter, so each access builds a fresh wrapper around the same underlying input.
 */
val ValidatedInputOutput<String>.digitsOnly: ValidatedInputOutput<String>
    get() = this wrapInput DigitsOnlyFilter

// Emits true while every input's latest validation output has no errors.
fun List<ValidatedInputOutput<*>>.combineValidated(): Flow<Boolean> {
    // combine emits only after every validated flow has produced at least one pair, and then
    // re-evaluates on each new pair from any of them.
    return combine(map { io -> io.validated.map { it.second } }) { outputs ->
        outputs.all { it.errors.isEmpty() }
    }
}

fun tagLookup(
    inputsProvider: () -> List<ValidatedInputOutput<*>>,
): (String) -> ValidationInput<*>? = TagLookup(inputsProvider)
