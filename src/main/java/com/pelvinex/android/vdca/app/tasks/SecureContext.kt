package com.pelvinex.android.vdca.app.tasks

import com.google.gson.annotations.SerializedName

/**
 * Model class for the signed secure context returned for a SIM JWS request (see TaskLoader.load).
 */
data class SecureContext(
        @SerializedName("secret") var secret: String? = null)
