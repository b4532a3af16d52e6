/*
 * Gson maps the new password from the JSON field "to".
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName

data class ResetPasswordCredentials(
        @SerializedName("to")
    val newPassword : String)
