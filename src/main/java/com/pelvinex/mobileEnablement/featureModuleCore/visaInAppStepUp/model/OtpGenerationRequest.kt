/*
 * Carries a nonce, contact id, locale and event type as immutable strings. equals and hashCode
 * cover all four, so requests with identical fields behave alike in sets and as map keys.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

class OtpGenerationRequest(
    val nonce: String,
    val contactId: String,
    val locale: String,
    val eventType: String,
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpGenerationRequest) return false

        if (nonce != other.nonce) return false
        if (contactId != other.contactId) return false
        if (locale != other.locale) return false
        if (eventType != other.eventType) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field's hash, so the same strings in
        // swapped fields usually give a different result.
        var result = nonce.hashCode()
        result = 31 * result + contactId.hashCode()
        result = 31 * result + locale.hashCode()
        result = 31 * result + eventType.hashCode()
        return result
    }

    override fun toString(): String {
        return "OtpGenerationRequest(nonce=$nonce, contactId=$contactId, locale=$locale, eventType=$eventType)"
    }
}
