package com.pelvinex.android.vdca.app.logging

import java.util.Currency

object CurrencyUtils {

    /**
     * Returns the ISO 4217 letter code for a numeric code ("840" gives "USD"). A letter code is
     * returned as it is, and so is a numeric code that no known currency has.
     */
    @JvmStatic
    fun getAlphabeticalCurrencyCode(code: String?): String? {
        val trimmed = code?.trim()
        if (trimmed.isNullOrEmpty() || !trimmed.all { it.isDigit() }) {
            return trimmed
        }
        val numeric = trimmed.toIntOrNull() ?: return trimmed
        return Currency.getAvailableCurrencies().firstOrNull { it.numericCode == numeric }?.currencyCode ?: trimmed
    }
}
