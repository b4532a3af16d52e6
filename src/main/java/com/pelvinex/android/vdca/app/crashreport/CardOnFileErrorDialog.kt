package com.pelvinex.android.vdca.app.crashreport

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError

/**
 * Builds the error dialogs of the card-on-file (merchants and pays) screens, one per
 * [DynamicRegistrationRequest.ErrorCategory]; [AlertErrors.AlertErrorType] carries the category and the error.
 */
class CardOnFileErrorDialog {

    /** Told when the user closes the dialog, with the error it showed. */
    interface Listener {
        fun onConfirmed(e: VCFError)
    }

    /**
     * Network categories show the no-network message, the others the generic one. Every button closes the
     * dialog and reports [error] to [listener]; the try-again category adds an OK button next to cancel.
     * On close, focus goes back to [currentFocus] when one is given.
     */
    fun createDialog(
        error: VCFError,
        context: Context,
        currentFocus: View?,
        listener: Listener,
        useCase: DynamicRegistrationRequest.ErrorCategory
    ): AlertDialog {
        val networkError = useCase != DynamicRegistrationRequest.ErrorCategory.GENERIC_API_ERROR_WITH_DISMISS
        val message = if (networkError) R.string.vdc_no_network_error else R.string.vdc_generic_error
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.common_bt_cancel) { dialog, _ ->
                dialog.dismiss()
                listener.onConfirmed(error)
            }
        if (useCase == DynamicRegistrationRequest.ErrorCategory.NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN) {
            builder.setPositiveButton(R.string.common_bt_ok) { dialog, _ ->
                dialog.dismiss()
                listener.onConfirmed(error)
            }
        }
        val dialog = builder.create()
        dialog.setOnDismissListener { currentFocus?.requestFocus() }
        return dialog
    }
}
