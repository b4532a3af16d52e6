package com.pelvinex.android.vdca.app.events5

data class PaymentError(
    val type: ErrorType,
    val correlationId: String,
    val errorMessage: String = ""
)
