/*
 * Describes a failed API call with optional details, message and reason plus an integer status,
 * where two instances count as equal when their details, message and reason match.
 */
package com.pelvinex.android.vdca.app.fj

data class ErrorResponse(val details: List<Detail>?, val message: String?, val reason: String?, val status: Int) {

    // The status does not take part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse) return false
        if (details != other.details) return false
        if (message != other.message) return false
        if (reason != other.reason) return false
        return true
    }
}
