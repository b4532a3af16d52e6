/*
 * Holds the details of an API error response as a Serializable value object. Equality, hashing and
 * the text form all use the same six fields.
 */
package com.pelvinex.mobileEnablement.pushProvisioningService.model

import java.io.Serializable

class APIErrorDetail2 : Serializable {

    /**
     * Every lateinit property must be set before equals, hashCode or toString runs, because
     * reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var httpStatus: String
    lateinit var message: String
    /**
     * Unlike the lateinit fields, reason and errorMessages may stay null and are read only through
     * the getters below.
     */
    private var reason: String? = null
    lateinit var correlationId: String
    lateinit var requestId: String
    private var errorMessages: List<ErrorMessage2>? = null


    fun getReason(): String? = reason

    fun getErrorMessages(): List<ErrorMessage2>? = errorMessages

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIErrorDetail2) return false

        if (httpStatus != other.httpStatus) return false
        if (message != other.message) return false
        if (reason != other.reason) return false
        if (correlationId != other.correlationId) return false
        if (requestId != other.requestId) return false
        if (errorMessages != other.errorMessages) return false

        return true
    }

    /**
     * Folds in the fields in the same order as equals, multiplying by 31 each step. A null reason
     * or errorMessages contributes 0, so objects that equals treats as equal also hash alike.
     */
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
        // The text label is APIErrorDetail, without the 2, so logged output shows that name.
        return "APIErrorDetail(httpStatus=$httpStatus, message=$message, reason=$reason, correlationId=$correlationId, requestId=$requestId, errorMessages=$errorMessages)"
    }
}
