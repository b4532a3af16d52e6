/*
 * Holds a card id and error reason, each defaulting to an empty string.
 */
package com.pelvinex.android.vdca.app.samsungpay

data class AddCardInfo2(var cardId: String? = "", var errorReason: String? = "") {
    override fun toString(): String {
        return "SamsungPayAddCardInfo(cardId=$cardId, errorReason=$errorReason)"
    }
}
