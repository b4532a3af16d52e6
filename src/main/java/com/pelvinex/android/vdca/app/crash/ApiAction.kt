package com.pelvinex.android.vdca.app.crash

/** Card-on-file operations whose crashes are reported back to the listener as failures. */
enum class ApiAction {
    Initialize,
    GetMerchantsAndPays,
    GetMerchantTransactions
}
