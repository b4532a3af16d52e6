/*
 * Gson model pairing an API reason's ReasonCode with its ReasonDescription.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

data class Reason(@SerializedName("ReasonCode") var code: String,
                  @SerializedName("ReasonDescription") var description: String)
