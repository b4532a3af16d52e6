/*
 * Holds only the step-up request id. Equality compares that string and the hash is the string's
 * own hash, so equal ids always give equal hashes.
 */
package com.pelvinex.android.vdca.app.stepup5

class VCVStepUpResponse(
    val stepUpRequestId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VCVStepUpResponse) return false

        if (stepUpRequestId != other.stepUpRequestId) return false

        return true
    }

    override fun hashCode(): Int = stepUpRequestId.hashCode()

    override fun toString(): String {
        return "VCVStepUpResponse(stepUpRequestId=$stepUpRequestId)"
    }

}
