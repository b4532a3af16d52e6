/*
 * Keeps only the characters for which Char.isDigit is true in a string input's value, and copies
 * every other field unchanged.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidationInput

object DigitsOnlyFilter : Function1<ValidationInput<String>, ValidationInput<String>> {
    override fun invoke(p1: ValidationInput<String>): ValidationInput<String> {
        return p1.copy(value = p1.value.filter { it.isDigit() })
    }
}
