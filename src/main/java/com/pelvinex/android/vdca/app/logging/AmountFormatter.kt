package com.pelvinex.android.vdca.app.logging

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats money amounts for a locale and an ISO 4217 currency code, and tells on which side the
 * currency symbol goes.
 */
object AmountFormatter {

    enum class SymbolPosition { LEFT, RIGHT }

    enum class Alignment { LEFT, RIGHT }

    /**
     * @property amount the number alone, without the symbol
     * @property text the amount with the currency symbol, as displayed
     */
    open class Result(
        val amount: String,
        val text: String,
        val currencySymbol: String,
        val symbolPosition: SymbolPosition
    ) {
        val formattedText: String get() = text
        val formatted: String get() = text
        val formattedAmount: String get() = text
        val displayAmount: String get() = text
        val symbol: String get() = currencySymbol
        val alignment: Alignment
            get() = if (symbolPosition == SymbolPosition.LEFT) Alignment.LEFT else Alignment.RIGHT
    }

    class FormattedAmount(amount: String, text: String, currencySymbol: String, symbolPosition: SymbolPosition) :
        Result(amount, text, currencySymbol, symbolPosition)

    /**
     * @param withFraction false to leave out the currency's decimal places
     */
    @JvmStatic
    fun format(locale: Locale?, currencyCode: String?, value: Number?, withFraction: Boolean): FormattedAmount {
        val displayLocale = locale ?: Locale.getDefault()
        val currencyFormat = NumberFormat.getCurrencyInstance(displayLocale)
        val currency = currencyOf(currencyCode)
        if (currency != null) {
            currencyFormat.currency = currency
        }
        val digits = if (withFraction) maxOf(currencyFormat.currency?.defaultFractionDigits ?: 2, 0) else 0
        currencyFormat.minimumFractionDigits = digits
        currencyFormat.maximumFractionDigits = digits
        val numberFormat = NumberFormat.getNumberInstance(displayLocale)
        numberFormat.minimumFractionDigits = digits
        numberFormat.maximumFractionDigits = digits

        val amount = if (value == null) BigDecimal.ZERO else BigDecimal(value.toString())
        val symbol = (currencyFormat as? DecimalFormat)?.decimalFormatSymbols?.currencySymbol
            ?: currencyFormat.currency?.getSymbol(displayLocale)
            ?: ""
        val text = currencyFormat.format(amount)
        val position = if (symbol.isNotEmpty() && text.trimStart('-', '\u200E', '\u200F').startsWith(symbol)) {
            SymbolPosition.LEFT
        } else {
            SymbolPosition.RIGHT
        }
        return FormattedAmount(numberFormat.format(amount), text, symbol, position)
    }

    @JvmStatic
    fun format(locale: Locale?, currencyCode: String?, value: BigDecimal?): String =
        format(locale, currencyCode, value, true).text

    @JvmStatic
    fun formatAmount(locale: Locale?, currencyCode: String?, value: Number?, withFraction: Boolean): FormattedAmount =
        format(locale, currencyCode, value, withFraction)

    private fun currencyOf(currencyCode: String?): Currency? {
        if (currencyCode.isNullOrEmpty()) {
            return null
        }
        return try {
            Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
