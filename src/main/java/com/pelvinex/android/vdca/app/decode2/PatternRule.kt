/*
 * Matches the whole input against pattern, returning null on a match and errorMessage otherwise.
 */
package com.pelvinex.android.vdca.app.decode2

/**
 * Checks the input against a regular expression.
 */
open class PatternRule(private val required: Boolean, private val pattern: String, private val errorMessage: String) : StringConverter {
    override fun convert(s: String?): String? {
        // Required fields test null as an empty string against the pattern.
        if (!required && (s == null || s.isEmpty())) {
            return null
        }

        return if (Regex(pattern).matches(s ?: "")) {
            null
        } else {
            errorMessage
        }
    }
}
