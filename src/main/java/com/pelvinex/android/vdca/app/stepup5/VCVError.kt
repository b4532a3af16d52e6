/*
 * Error value pairing an ErrorCode with a correlation id and an optional description that defaults
 * to empty.
 */
package com.pelvinex.android.vdca.app.stepup5

class VCVError(
    val type: ErrorCode,
    var correlationId: String,
    val errorDescription: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VCVError) return false
        if (type != other.type) return false
        if (correlationId != other.correlationId) return false
        if (errorDescription != other.errorDescription) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + errorDescription.hashCode()
        return result
    }

    override fun toString(): String {
        return "VCVError(type=$type, correlationId=$correlationId, errorDescription=$errorDescription)"
    }


}
