/*
 * Wraps a single PaymentInstrument, with equality, hashing and toString written out by hand over
 * that one property.
 */
package com.pelvinex.android.common.rest.model.addcard

class AddCardRequest (val paymentInstrument: PaymentInstrument) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddCardRequest) return false

        if (paymentInstrument != other.paymentInstrument) return false

        return true
    }

    /**
     * This is consistent with equals, because equal instruments give equal hashes; the property is
     * non-null, so no null check is needed.
     */
    override fun hashCode(): Int {
        return paymentInstrument.hashCode()
    }

    override fun toString(): String {
        return "AddCardRequest(paymentInstrument=$paymentInstrument)"
    }

}
