/*
 * Gson model of a status-update reply holding a status string.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.model3.Error as ApiError

/**
 * Reason and Error are nullable, so check them before use.
 */
data class UpdateTransactionStatusResponse(@SerializedName("status") val status: String,
                                           @SerializedName("Reason") var reason: Reason?,
                                           @SerializedName("Error") var error : ApiError?)
