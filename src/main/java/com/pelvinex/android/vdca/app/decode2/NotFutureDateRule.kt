/*
 * Rejects a date string that falls after the current date at the precision of pattern, and also
 * rejects text that fails to parse.
 */
package com.pelvinex.android.vdca.app.decode2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotFutureDateRule(private val required: Boolean,
                        private val pattern: String,
                        private val errorMessage: String) : StringConverter {
    override fun convert(s: String?): String? {
        if (required && (s == null || s.isEmpty())) {
            return null
        }

        return try {
            val dateMatcher = SimpleDateFormat(pattern, Locale.getDefault())
            // Formatting now and parsing it back drops finer fields. With yyyy-MM-dd, today's date
            // passes and tomorrow's returns errorMessage.
            val now = dateMatcher.format(Date(System.currentTimeMillis()))
            val datePastNow = dateMatcher.parse(s)
            val today = dateMatcher.parse(now)
            if (datePastNow != null && datePastNow.after(today)) {
                errorMessage
            } else {
                null
            }
        } catch (e: Exception) {
            errorMessage
        }
    }
}
