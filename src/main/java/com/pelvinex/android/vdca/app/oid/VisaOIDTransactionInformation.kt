/*
 * Groups transaction details, all nullable; var fields such as cardholderName and
 * accountNumberLast4 can be reassigned after construction, while the val fields stay fixed.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDTransactionInformation(
    var cardholderName          : String?,
    val merchantName            : String?,
    var merchantGroupDescription: String?,
    val mCCDescription          : String?,
    var accountNumberLast4      : String?,
    val transactionDateTime     : String?,
    var transactionID           : String?,
    var transactionType         : String?,
    val transactionAmount       : VisaOIDTransactionAmount?
)
