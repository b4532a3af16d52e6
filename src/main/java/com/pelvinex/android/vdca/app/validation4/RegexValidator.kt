/*
 * Checks a string against a regex and returns errorMessage when it fails to match. It returns null
 * when it matches, and also for null or empty input when allowEmpty is false.
 */
package com.pelvinex.android.vdca.app.validation4

open class RegexValidator(private val allowEmpty: Boolean, private val pattern: String, private val errorMessage: String) : StringTransformer {

    override fun apply(s: String?): String? = when {
        !allowEmpty && (s == null || s.isEmpty()) -> null
        // Null input is matched as an empty string, and the pattern is compiled again on every
        // call.
        !Regex(pattern).matches(s ?: "") -> errorMessage
        else -> null
    }
}
