/*
 * Returns requiredMessage for null or empty input and an empty string for anything else.
 */
package com.pelvinex.android.vdca.app.decode2

class RequiredRule(private val requiredMessage: String) : StringConverter {
    override fun convert(s: String?): String? {
        if (s == null || s.isEmpty()) {
            return requiredMessage
        }
        return ""
    }
}
