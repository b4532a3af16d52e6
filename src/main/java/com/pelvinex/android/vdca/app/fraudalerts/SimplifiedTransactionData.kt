/*
 * Groups a transaction's id, merchant name, date and amount. The merchant name is held both as a
 * StringValue and as a plain String.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class SimplifiedTransactionData(
    val transactionId: String,
    val merchantName: StringValue,
    val merchantNameString: String,
    val date: StringValue,
    val amount: StringValue
)
