/*
 * Holds the spaced and raw card number, the expiry and the CVV2, with a labelled spoken
 * description for each field.
 */
package com.pelvinex.android.vdca.app.ck

data class CardNumberDisplayInfo(
    val spacedCardNumber: String,
    val cardNumber: String,
    val expiration: String,
    val cvv2: String,
    val cardNumberContentDescription: String,
    val expirationContentDescription: String,
    val cvv2ContentDescription: String

)
