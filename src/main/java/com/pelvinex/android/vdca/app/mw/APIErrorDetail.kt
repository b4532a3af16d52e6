/*
 * Holds an API error's HTTP status, message, and correlation and request IDs, plus an optional
 * reason and error-message list exposed only through read-only getters.
 */
package com.pelvinex.android.vdca.app.mw

import java.io.Serializable

data class APIErrorDetail(
    var httpStatus: String,
    var message: String,
    private val reason: String?,
    var correlationId: String,
    var requestId: String,
    private val errorMessages: List<ErrorMessage>?

) : Serializable {

    fun getReason(): String? {
        return this.reason
    }

    fun getErrorMessages(): List<ErrorMessage>? {
            return this.errorMessages
    }

}
