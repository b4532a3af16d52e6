/*
 * For each wallet value observed, shows a dialog with a fixed message; its positive button closes
 * the dialog, then has the fragment's view model redirect.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

private class WalletDialogObserver(
    private val targetContext: Context,
    private val dispatcher: LinkCardOptionsFragment
) : Observer<VPSupportedWallet> {

    /**
     * Builds and shows a new dialog on every call, including repeats of the same wallet.
     */
    override fun onChanged(wallet: VPSupportedWallet) {
        AlertDialog.Builder(targetContext)
        .setMessage(R.string.push_provisioning_ctp_info_redirect_to_provision)
        .setPositiveButton(dispatcher.getString(R.string.push_provisioning_dialog_button_ok)) {
                confirmDialog: DialogInterface, whichButton: Int ->
            with(confirmDialog) {
                dismiss()
                // Uses the wallet captured by this call, with the fragment's activity as read at
                // click time.
                dispatcher.viewModel.redirectToWallet(
                    dispatcher.activity, wallet.b(), wallet.e()
                )
            }
        }
        .create().show()
    }
}
