/*
 * A Gson model of an error response body that maps JSON keys such as error_description and
 * correlationId to nullable fields, with a nested list of ErrorMessage entries.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.google.gson.annotations.SerializedName

internal data class LocalizedError(
        @SerializedName("error")
        val error: String?,
        @SerializedName("error_description")
        val errorDescription: String?,
        @JvmField
        @SerializedName("httpStatus")
        val httpStatus: String?,
        @JvmField
        @SerializedName("message")
        val message: String?,
        @JvmField
        @SerializedName("reason")
        val reason: String?,
        @JvmField
        @SerializedName("correlationId")
        val correlationId: String?,
        @JvmField
        @SerializedName("requestId")
        val requestId: String?,
        @JvmField
        @SerializedName("errorMessages")
        val errorMessages: List<ErrorMessage>?
)
