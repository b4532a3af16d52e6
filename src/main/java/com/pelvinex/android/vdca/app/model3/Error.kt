/*
 * Error details read from the capitalized JSON keys ReferenceNumber, Description and Message; all
 * three are declared non-null.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

data class Error (

    @SerializedName("ReferenceNumber")
    var referenceNumber: String,

    @SerializedName("Description")
    var description: String,

    @SerializedName("Message")
    var message: String
)
