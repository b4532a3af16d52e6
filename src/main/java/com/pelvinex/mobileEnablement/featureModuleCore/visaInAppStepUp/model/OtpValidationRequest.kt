/*
 * Bundles the entered otp with the nonce, contact id, event type and encrypted payload as one
 * immutable request. equals and hashCode are built over all five strings in declaration order.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

class OtpValidationRequest(
    val nonce: String,
    val otp: String,
    val contactId: String,
    val eventType: String,
    val encPayload: String,
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpValidationRequest) return false

        if (nonce != other.nonce) return false
        if (otp != other.otp) return false
        if (contactId != other.contactId) return false
        if (eventType != other.eventType) return false
        // All five fields must match, so a request that differs only in otp is a different value.
        // hashCode mixes the same five fields, so equal requests always hash alike.
        if (encPayload != other.encPayload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nonce.hashCode()
        result = 31 * result + otp.hashCode()
        result = 31 * result + contactId.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + encPayload.hashCode()
        return result
    }

    override fun toString(): String {
        return "OtpValidationRequest(nonce=$nonce, otp=$otp, contactId=$contactId, eventType=$eventType, encPayload=$encPayload)"
    }
}
