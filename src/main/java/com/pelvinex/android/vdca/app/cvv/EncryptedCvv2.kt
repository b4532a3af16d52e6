/*
 * Carries a CVV2 event's nullable, mutable owner-verification flag, event type and encrypted
 * payload, and its string form prints all three.
 */
package com.pelvinex.android.vdca.app.cvv

data class EncryptedCvv2(
    var cardOwnerVerificationRequired: Boolean? = null,
    var eventType: String? = null,
    var encryptedData: String? = null
) {
    override fun toString(): String =
        "EncryptedCVV2(cardOwnerVerificationRequired=" + cardOwnerVerificationRequired + ", eventType=" +
            eventType + ", encryptedData=" + encryptedData + ")"
}
