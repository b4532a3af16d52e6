package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset

data class CredentialsRequest(
    @JvmField @SerializedName("username") val userAccountId: String,
    @JvmField @SerializedName("password") val password: String,
    @JvmField @SerializedName("login_type") val emailIndex: LoginType,
    @JvmField @SerializedName("software_statement_claimset") val requestHeaders: SoftwareStatementClaimset?
) {
    enum class LoginType {
        EMAIL
    }
}
