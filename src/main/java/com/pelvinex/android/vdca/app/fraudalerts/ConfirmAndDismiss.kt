/*
 * Callable that posts a help menu event, runs the supplied confirm callback, then clears the
 * owner's alert dialog.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.pelvinex.android.vdca.app.screens.MenuItem2
import com.pelvinex.android.vdca.app.events.EventHub

class ConfirmAndDismiss(
    private val onConfirm: () -> Unit,
    private val owner: TransactionDetailViewModel
) : () -> Unit {

    override fun invoke() {
        EventHub.bus().post(MenuItem2.Help)
        onConfirm()
        // Reached only if onConfirm returns without throwing.
        owner.alertDialog.value = null
    }
}
