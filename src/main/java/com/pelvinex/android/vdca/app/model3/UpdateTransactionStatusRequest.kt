/*
 * Request body carrying the new status to set on a transaction.
 */
package com.pelvinex.android.vdca.app.model3

data class UpdateTransactionStatusRequest(val status: TransactionStatus)
