/*
 * Checks that a string parses under pattern with lenient parsing off, so month 13 fails instead of
 * rolling over. It returns null on success and errorMessage otherwise.
 */
package com.pelvinex.android.vdca.app.decode2

import java.text.SimpleDateFormat
import java.util.Locale

class StrictDateRule(private val required: Boolean, private val pattern: String, private val errorMessage: String) : StringConverter {
    override fun convert(s: String?): String? {
        // A required empty field passes here. Optional empty or null input reaches parse and
        // yields errorMessage.
        if (required && (s == null || s.isEmpty())) {
            return null
        }
        return try {
            val dateFormatter = SimpleDateFormat(pattern, Locale.getDefault())
            // Enforce strict checking of input
            dateFormatter.isLenient = false
            dateFormatter.parse(s)
            null
        } catch (e: Exception) {
            errorMessage
        }
    }
}
