/*
 * Checks a card number's length against StringDecoder2.matchesPattern. It returns an empty string
 * when the number is valid and a message otherwise.
 */
package com.pelvinex.android.vdca.app.decode2

import com.pelvinex.android.vdca.app.stringcrypt.StringDecoder2

class CardNumber17Or19Rule(private val required: Boolean, private val emptyMessage: String, private val errorMessage: String) : StringConverter {
    override fun convert(s: String?): String? {
        if (required && s.isNullOrEmpty()) {
            return emptyMessage
        }
        // Text that matches must be 17 characters long and text that does not match must be 19.
        // Optional empty input still gets errorMessage.
        return if (!s.isNullOrEmpty() && (StringDecoder2.matchesPattern(s) && s.length == 17)) {
            ""
        } else if (!s.isNullOrEmpty() && (!StringDecoder2.matchesPattern(s) && s.length == 19)) {
            ""
        } else {
            errorMessage
        }
    }
}
