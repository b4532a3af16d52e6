/*
 * Holds an error response body that Gson maps by the SerializedName names, and it can be passed on
 * through Java serialization. equals compares all six fields; the errorMessages list is compared
 * by List equality, so each entry uses ErrorMessage.equals. hashCode folds the same six fields
 * with factor 31, so equal instances get equal hashes. reason and errorMessages are private with
 * getters, and the other fields are public for direct access.
 */
package com.pelvinex.android.vdca.app.errors4

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ApiErrorDetail : Serializable {
    @JvmField
    @SerializedName("httpStatus")
    var httpStatus: String? = null
    @JvmField
    @SerializedName("message")
    var message: String? = null
    @SerializedName("reason")
    private var reason: String? = null
    @JvmField
    @SerializedName("correlationId")
    var correlationId: String? = null
    @JvmField
    @SerializedName("requestId")
    var requestId: String? = null
    @SerializedName("errorMessages")
    private var errorMessages: List<ErrorMessage>? = null

    fun getReason(): String? {
        return reason
    }

    fun getErrorMessages(): List<ErrorMessage>? {
        return errorMessages
    }

    /**
     * This must cover the same fields as hashCode; if a field is added to one and not the other,
     * hash-based collections give wrong results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiErrorDetail) return false
        val b = other as ApiErrorDetail?
        if (httpStatus != b!!.httpStatus) return false
        if (message != b.message) return false
        if (reason != b.reason) return false
        if (correlationId != b.correlationId) return false
        if (requestId != b.requestId) return false
        return if (errorMessages != b.errorMessages) false else true

    }

    override fun hashCode(): Int {
        // A null field counts as 0. For example, with only message set the result is message's
        // hash times 31 to the fourth power, and Int overflow wraps.
        var result: Int = (httpStatus?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + if (reason != null) reason!!.hashCode() else 0
        result = 31 * result + (correlationId?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + if (errorMessages != null) errorMessages!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        // The printed label is APIErrorDetail, written in capitals, which differs from the class
        // name.
        return "APIErrorDetail(" +
                "httpStatus=" + httpStatus + ", " +
                "message=" + message + ", " +
                "reason=" + reason + ", " +
                "correlationId=" + correlationId + ", " +
                "requestId=" + requestId + ", " +
                "errorMessages=" + errorMessages +
                ")"
    }
}
