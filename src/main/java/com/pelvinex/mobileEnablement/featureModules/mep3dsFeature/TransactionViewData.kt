/*
 * Holds the card digits, amount, currency and merchant to be shown for a transaction, and formats
 * the amount as localized currency text. The mutable fields let callers change the amount,
 * currency or locale before they format.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

data class TransactionViewData(
    val lastFourDigits: String,
    @JvmField var transactionAmount: String,
    @JvmField var currencyCode: String,
    val merchantName: String,
    @JvmField var locale: Locale = Locale.getDefault()
) {
    /**
     * BigDecimal parsing happens here, outside formatCurrency's try, so a non-numeric amount
     * throws NumberFormatException to the caller.
     */
    fun formatTransactionAmount(): String =
        formatCurrency(locale, currencyCode, BigDecimal(transactionAmount))

    private fun formatCurrency(locale: Locale, isoCode: String, amount: BigDecimal): String {
        return try {
            // currencyCode is first looked up as a key in StringDecoder's map; when there is no
            // entry, it is used as given.
            val decodedIsoCode = StringDecoder.getDecodedStrings()[isoCode] ?: isoCode
            // An unknown ISO code makes getInstance throw IllegalArgumentException, which the
            // catch turns into "".
            val currency = Currency.getInstance(decodedIsoCode)
            NumberFormat.getCurrencyInstance(locale).apply {
                this.currency = currency
                // Both limits are pinned to the currency's own decimals, so USD always shows 2 and
                // JPY shows 0.
                minimumFractionDigits = currency.defaultFractionDigits
                maximumFractionDigits = currency.defaultFractionDigits
            }.format(amount.toDouble())
        } catch (e: Exception) {
            // Any failure is logged, and an empty string is returned rather than an exception.
            HttpLogger.log("formatCurrency $e")
            ""
        }
    }
}
