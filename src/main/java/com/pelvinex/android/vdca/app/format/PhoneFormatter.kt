package com.pelvinex.android.vdca.app.format

/** Formats phone numbers for display as `(XXX) XXX-XXXX`, optionally hiding all but the last four digits. */
object PhoneFormatter {

    private const val MASK_CHAR = '*'

    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String?): String {
        if (phoneNumber == null) return ""
        val digits = phoneNumber.filter { it.isDigit() }
        val national = if (digits.length == 11 && digits[0] == '1') digits.substring(1) else digits
        if (national.length != 10) return phoneNumber
        return "(" + national.substring(0, 3) + ") " + national.substring(3, 6) + "-" + national.substring(6)
    }

    @JvmStatic
    fun maskPhoneNumber(phoneNumber: String): String {
        val formatted = formatPhoneNumber(phoneNumber)
        val digitCount = formatted.count { it.isDigit() }
        var seen = 0
        val out = StringBuilder(formatted.length)
        for (c in formatted) {
            if (c.isDigit()) {
                seen++
                out.append(if (seen <= digitCount - 4) MASK_CHAR else c)
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }
}
