/*
 * Gson binds the JSON keys message and location to these private, nullable fields.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.google.gson.annotations.SerializedName

internal data class ErrorMessage(
        @SerializedName("message")
        private val message: String?,
        @SerializedName("location")
        private val location: String?
)
