/*
 * Immutable request carrying an SDK type and an encrypted payload string; two requests are equal
 * when both strings match.
 */
package com.pelvinex.android.vdca.app.checkout

class ValidatePayloadRequest(
    val sdkType: String,
    val encPayload: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidatePayloadRequest) return false
        if (sdkType != other.sdkType) return false
        if (encPayload != other.encPayload) return false
        return true
    }
    /**
     * The hash combines sdkType first and then encPayload with multiplier 31, so order matters and
     * the same two strings in swapped fields usually hash differently.
     */
    override fun hashCode(): Int {
        var result = sdkType.hashCode()
        result = 31 * result + encPayload.hashCode()
        return result
    }
    override fun toString(): String {
        return "ValidatePayloadRequest(sdkType=$sdkType, encPayload=$encPayload)"
    }
}
