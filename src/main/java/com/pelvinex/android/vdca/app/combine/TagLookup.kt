/*
 * Finds the first input whose tag equals the argument and returns its current input value, or null
 * when none matches. The list is fetched again on each call.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput

internal class TagLookup(
    private val inputsProvider: () -> List<ValidatedInputOutput<*>>,
): Function1<String, ValidationInput<*>?> {
    override fun invoke(tag: String): ValidationInput<*>? {
        return inputsProvider().firstOrNull { it.tag == tag }?.input?.value
    }
}
