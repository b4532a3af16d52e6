package com.pelvinex.android.vdca.app.card

import com.google.gson.annotations.SerializedName

/** Body of the resource validation call: the string the server is asked to validate. */
data class VerifyCardRequest2(
    @SerializedName("validationString") val validationString: String?
)
