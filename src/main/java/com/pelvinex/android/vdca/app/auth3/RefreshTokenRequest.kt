package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset

data class RefreshTokenRequest(
    @JvmField @SerializedName("grant_type") val grantType: String,
    @JvmField @SerializedName("account_id") val accountId: String,
    @JvmField @SerializedName("token_type_hint") val tokenTypeHint: String,
    @JvmField @SerializedName("software_statement_claimset") val requestHeaders: SoftwareStatementClaimset?
)
