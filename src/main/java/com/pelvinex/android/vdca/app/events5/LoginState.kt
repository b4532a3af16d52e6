package com.pelvinex.android.vdca.app.events5

data class LoginState(
    val transactionId: String,
    val result: String
)
