package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as VDCError

class AlertDialogBuilder {

    enum class AlertDialogUseCase(val isNetworkError: Boolean, val canTryAgain: Boolean) {
        NETWORK_FAILURE_WITH_DISMISS(true, false),
        NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN(true, true),
        GENERIC_API_ERROR_WITH_DISMISS(false, false),
        GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN(false, true)
    }

    interface VDCGenericDialogListener {
        fun onPositiveButtonClicked(error: VDCError)

        fun onNegativeButtonClicked(error: VDCError)
    }

    /**
     * The negative button dismisses; the try-again variants add a positive button. On close, focus goes back to
     * [currentFocus] when one is given.
     */
    fun getGenericAlertDialog(
        use: AlertDialogUseCase,
        context: Context,
        currentFocus: View?,
        listener: VDCGenericDialogListener,
        error: VDCError
    ): AlertDialog {
        val message = if (use.isNetworkError) R.string.vdc_no_network_error else R.string.vdc_generic_error
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                listener.onNegativeButtonClicked(error)
            }
        if (use.canTryAgain) {
            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                listener.onPositiveButtonClicked(error)
            }
        }
        val dialog = builder.create()
        dialog.setOnDismissListener { currentFocus?.requestFocus() }
        return dialog
    }
}
