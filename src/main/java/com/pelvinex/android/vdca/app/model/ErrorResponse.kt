package com.pelvinex.android.vdca.app.model

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.network2.GsonUtils

/** The error body the server sends with a failed call. */
class ErrorResponse(
    @field:SerializedName(value = "status", alternate = ["statusCode"])
    var statusCode: Int = 0,
    @field:SerializedName("message")
    var message: String? = null,
) {
    @SerializedName("reason")
    var reason: String? = null

    @SerializedName("error")
    var error: String? = null

    @SerializedName(value = "error_description", alternate = ["errorDescription"])
    var errorDescription: String? = null

    companion object {

        /** The error body of [result]; a result without a readable body gives its status and raw message. */
        @JvmStatic
        fun parseError(result: CallResult?): ErrorResponse {
            if (result !is CallResult.Error) {
                return ErrorResponse()
            }
            val parsed = try {
                GsonUtils.fromJsonClass(result.message, ErrorResponse::class.java)
            } catch (e: RuntimeException) {
                null
            }
            return parsed ?: ErrorResponse(result.statusCode, result.message)
        }
    }
}
