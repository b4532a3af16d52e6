package com.pelvinex.android.vdca.app.tasks

import com.google.gson.annotations.SerializedName

/**
 * Request body for the forgot username call
 */
data class ForgotUsernameRequest(@SerializedName("emailAddress") var emailAddress: String? = null,
                                 @SerializedName("phoneNumber") var phoneNumber: String? = null,
                                 @SerializedName("last4") var last4: String? = null)
