/*
 * Holds an optional account nickname, with equality, hashing and toString over that one field.
 */
package com.pelvinex.android.common.rest.model.addcard

class SimUpdatedPaymentInstrument (val accountNickname: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimUpdatedPaymentInstrument) return false

        if (accountNickname != other.accountNickname) return false

        return true
    }

    override fun hashCode(): Int {
        // A null nickname hashes to 0, so two instances with null nicknames are equal and hash
        // alike.
        return accountNickname?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SimUpdatedPaymentInstrument(accountNickname=$accountNickname)"
    }

}
