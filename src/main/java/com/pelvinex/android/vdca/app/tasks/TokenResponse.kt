package com.pelvinex.android.vdca.app.tasks

/** The decrypted answer of the aggregate look-up: whether the user must finish sign-in in the web view, and as whom. */
data class TokenResponse(
    val simRequired: Boolean = false,
    val username: String? = null
)
