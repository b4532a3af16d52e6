/*
 * Immutable value holding a card's brand, last four digits and card-art URL, with equality,
 * hashing and text form all built from these three fields.
 */
package com.pelvinex.android.vdca.app.checkout

class PaymentInstrument2(
    val cardBrand: String,
    val last4: String,
    val cardArtUrl: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentInstrument2) return false
        if (cardBrand != other.cardBrand) return false
        if (last4 != other.last4) return false
        if (cardArtUrl != other.cardArtUrl) return false
        return true
    }
    /**
     * The hash folds the three fields in declaration order with the usual 31 multiplier, covering
     * exactly the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = cardBrand.hashCode()
        result = 31 * result + last4.hashCode()
        result = 31 * result + cardArtUrl.hashCode()
        return result
    }
    override fun toString(): String {
        return "PaymentInstrument(cardBrand=$cardBrand, last4=$last4, cardArtUrl=$cardArtUrl)"
    }
}
