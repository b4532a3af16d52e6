/*
 * Holds an API error response as a Serializable object: four required strings set after
 * construction, an optional reason and an optional list of ErrorMessage2 entries. equals, hashCode
 * and toString each read all six fields.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import java.io.Serializable

class APIErrorDetail2 :Serializable {
    /**
     * Assign every lateinit field before calling equals, hashCode or toString, because each of
     * them reads these fields and Kotlin throws UninitializedPropertyAccessException on an unset
     * lateinit.
     */
    lateinit var httpStatus: String
    lateinit var message: String
    var reason: String? = null
    lateinit var correlationId: String
    lateinit var requestId: String
    var errorMessages: List<ErrorMessage2>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIErrorDetail2) return false

        if (httpStatus != other.httpStatus) return false
        if (message != other.message) return false
        if (reason != other.reason) return false
        if (correlationId != other.correlationId) return false
        if (requestId != other.requestId) return false
        // List equality is ordered and element by element through ErrorMessage2.equals, and two
        // null lists count as equal.
        if (errorMessages != other.errorMessages) return false

        return true
    }

    override fun hashCode(): Int {
        var result = httpStatus.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + (errorMessages?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "APIErrorDetail(httpStatus=$httpStatus, message=$message, reason=$reason, correlationId=$correlationId, requestId=$requestId, errorMessages=$errorMessages)"
    }

}
