/*
 * Bundles a biometric id with payment, merchant and transaction info as one immutable value;
 * equality and copy come from the data class.
 */
package com.pelvinex.android.vdca.app.transaction3

import com.pelvinex.android.vdca.app.model3.MerchantInfo
import com.pelvinex.android.vdca.app.model3.PaymentInfo
import com.pelvinex.android.vdca.app.model3.TransactionInfo

data class BiometricTransaction(
    val biometricId: String,

    val paymentInfo: PaymentInfo,

    val merchantInfo: MerchantInfo,

    val transactionInfo: TransactionInfo
)
