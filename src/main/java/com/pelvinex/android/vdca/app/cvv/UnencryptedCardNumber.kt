package com.pelvinex.android.vdca.app.cvv

/**
 * The card number corresponding to an associated CVV2
 */
data class UnencryptedCardNumber(
    var accountNumber: String,
    var expirationYear: String,
    var expirationMonth: String,
    var cvv2: String
) {
    override fun toString(): String =
        "UnencryptedCardNumber(accountNumber=" + accountNumber + ", expirationYear=" + expirationYear +
            ", expirationMonth=" + expirationMonth + "" + cvv2 + ")"
}
