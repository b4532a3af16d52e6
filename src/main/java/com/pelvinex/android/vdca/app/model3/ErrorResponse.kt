package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.model3.Error as ApiError

/** Error body of a failed transaction call: its status code and the error detail. */
data class ErrorResponse(@SerializedName("status") private val statusValue: String?,
                         @SerializedName("Reason") var reason: Reason?,
                         @SerializedName("Error") var error: ApiError?) {
    fun getStatus(): String? = statusValue
}
