package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SoftwareStatementClaimset(
    @SerializedName("software_id")
    val softwareId: String?,
    @SerializedName("software_version")
    val softwareVersion: String?,
    @SerializedName("tenancy_context")
    val tenancyContext: TenancyContext?,
    @SerializedName("ueba")
    val ueba: List<Ueba>? = null
) : Serializable
