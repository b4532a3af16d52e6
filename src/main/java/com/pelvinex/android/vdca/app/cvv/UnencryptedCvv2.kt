package com.pelvinex.android.vdca.app.cvv

/**
 * A CVV2 object, carrying some CVV2 value and any other relevant checkout managment info associated with it
 */
data class UnencryptedCvv2(
    val cardOwnerVerificationRequired: Boolean? = null,
    val eventType: String? = null,
    val unencryptedCardNumber: UnencryptedCardNumber? = null
) {
    override fun toString(): String =
        "UnencryptedCVV2(cardOwnerVerificationRequired=" + cardOwnerVerificationRequired + ", eventType=" +
            eventType + ", unencryptedCardNumber=" + unencryptedCardNumber + ")"
}
