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
    // The card's number, expiry and CVV2 stay out of its string form, which logs and reports carry
    override fun toString(): String =
        "UnencryptedCardNumber(accountNumber=****, expirationYear=**, expirationMonth=**, cvv2=***)"
}
