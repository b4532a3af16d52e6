/*
 * Pairs an encrypted payload string with an event type as an immutable request value. Two requests
 * are equal exactly when both strings match.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

class OtpMethodsRequest(
    val encPayload: String,
    val eventType: String,
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpMethodsRequest) return false

        if (encPayload != other.encPayload) return false
        if (eventType != other.eventType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = encPayload.hashCode()
        // Example: the hash is 31 * encPayload.hashCode() + eventType.hashCode().
        result = 31 * result + eventType.hashCode()
        return result
    }

    override fun toString(): String {
        return "OtpMethodsRequest(encPayload=$encPayload, eventType=$eventType)"
    }


}
