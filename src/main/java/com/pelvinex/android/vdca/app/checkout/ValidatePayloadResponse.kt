/*
 * Result of payload validation: supported features, locales and optional properties, the payment
 * instrument, a confirmation string and a card-display expiry in seconds. Equality and hashing
 * cascade into the element classes, so two responses match only when every nested
 * SupportedFeature, SupportedLocale2, SupportedProperty2 and PaymentInstrument2 also matches.
 */
package com.pelvinex.android.vdca.app.checkout

import com.pelvinex.android.vdca.app.locale.SupportedLocale2

class ValidatePayloadResponse {
    /**
     * Lateinit fields have no default, and reading any of them before assignment throws, including
     * reads made through equals, hashCode or toString.
     */
    lateinit var supportedFeatures: List<SupportedFeature>
    lateinit var supportedLocales: List<SupportedLocale2>
    /**
     * This is the only nullable list; null compares equal to null and hashes as 0.
     */
    var supportedProperties: List<SupportedProperty2>? = null
    lateinit var paymentInstrument: PaymentInstrument2
    lateinit var confirmation: String
    /**
     * Defaults to 0 when never set; as an Int it adds its own value in the last hash step, e.g. 30
     * adds 30.
     */
    var cardDisplayExpiresInSec= 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidatePayloadResponse) return false

        if (supportedFeatures != other.supportedFeatures) return false
        if (supportedLocales != other.supportedLocales) return false
        if (supportedProperties != other.supportedProperties) return false
        if (paymentInstrument != other.paymentInstrument) return false
        if (confirmation != other.confirmation) return false
        if (cardDisplayExpiresInSec != other.cardDisplayExpiresInSec) return false

        return true
    }

    override fun hashCode(): Int {
        var result = supportedFeatures.hashCode()
        result = 31 * result + supportedLocales.hashCode()
        result = 31 * result + (supportedProperties?.hashCode() ?: 0)
        result = 31 * result + paymentInstrument.hashCode()
        result = 31 * result + confirmation.hashCode()
        result = 31 * result + cardDisplayExpiresInSec.hashCode()
        return result
    }

    override fun toString(): String {
        return "ValidatePayloadResponse(supportedFeatures=$supportedFeatures, supportedLocales=$supportedLocales, supportedProperties=$supportedProperties, paymentInstrument=$paymentInstrument, confirmation=$confirmation, cardDisplayExpiresInSec=$cardDisplayExpiresInSec)"
    }
}
