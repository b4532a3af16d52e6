/*
 * Runs when the user confirms a transaction on the detail screen: it posts
 * MenuItem2.ActionItem.Confirm on the event bus, then asks the owner view model to review the
 * transaction.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.android.vdca.app.actionicons.DetailScreenState
import com.pelvinex.android.vdca.app.screens.MenuItem2
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFATransaction

class ConfirmReportAction(private val owner: TransactionDetailViewModel, private val transaction: VFATransaction, private val listener: DetailScreenState) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }

    fun onConfirm() {
        com.pelvinex.android.vdca.app.events.EventHub.bus().post(MenuItem2.ActionItem.Confirm)
        // The event is posted before the review call. The review gets false here, while
        // ReportFraudAction passes true for the same transaction and listener.
        owner.reviewTransaction(transaction, listener, false)
    }
}
