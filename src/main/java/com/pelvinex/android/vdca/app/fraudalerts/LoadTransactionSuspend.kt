/*
 * Suspending callable that waits on the owner's navigation for a result keyed by the transaction's
 * id and returns it, or null.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFATransaction

class LoadTransactionSuspend(
    private val owner: TransactionDetailViewModel,
    private val transaction: VFATransaction
) : suspend () -> VisaOidResponse?  {

    override suspend fun invoke(): VisaOidResponse? {
        // Any failure is logged and reported as a null result.
        return try {
            // A cancelled wait is caught here too, since CancellationException is an Exception.
            owner.navigation.awaitResult(transaction.id)
        } catch (e: Exception) {
            ErrorLoggerHolder.logger.e(e.message ?: "")
            null
        }
    }
}
