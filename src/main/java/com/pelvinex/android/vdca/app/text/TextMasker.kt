package com.pelvinex.android.vdca.app.text

object TextMasker {

    @JvmStatic
    fun maskEmail(email: String, maskChar: Char): String {
        val at = email.indexOf('@')
        if (at <= 1) {
            return email
        }
        return email[0] + maskChar.toString().repeat(at - 1) + email.substring(at)
    }

    @JvmStatic
    fun mask(value: String?, maskChar: Char): String {
        if (value.isNullOrEmpty()) {
            return ""
        }
        if (value.contains('@')) {
            return maskEmail(value, maskChar)
        }
        val visible = minOf(4, value.length)
        return maskChar.toString().repeat(value.length - visible) + value.takeLast(visible)
    }
}
