package com.pelvinex.android.vdca.app.crashreport2

/** Stop-payment operations whose crashes are reported back to the listener as failures. */
enum class OperationType {
    Initialize,
    StopPayment,
    ReactivatePayment,
    GetStoppedPayments
}
