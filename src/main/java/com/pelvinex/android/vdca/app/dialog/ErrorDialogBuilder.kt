package com.pelvinex.android.vdca.app.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2

/**
 * Builds the error dialogs of the display-card screens.
 */
class ErrorDialogBuilder {

    enum class CardState(val isNetworkError: Boolean, val canTryAgain: Boolean) {
        NETWORK_FAILURE_WITH_DISMISS(true, false),
        NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN(true, true),
        GENERIC_API_ERROR_WITH_DISMISS(false, false),
        GENERIC_API_ERROR_WITH_DISMISS_TRY_AGAIN(false, true)
    }

    interface ErrorDialogListener {
        fun onErrorConfirmed(errorAction: VDCError2)

        fun onErrorDismissed(errorAction: VDCError2)
    }

    /** Listener of the card details dialogs: try again, or close. */
    interface Listener {
        fun onRetry(errorData: VDCError2)
        fun onDismiss(errorData: VDCError2)
    }

    /** The dialog of [createDialog] with the given [message] (null: the one its kind implies), reporting to a [Listener]. */
    fun create(use: CardState, context: Context, message: String?, listener: Listener, error: VDCError2): AlertDialog {
        val dialog = createDialog(use, context, null, object : ErrorDialogListener {
            override fun onErrorConfirmed(errorAction: VDCError2) = listener.onRetry(errorAction)
            override fun onErrorDismissed(errorAction: VDCError2) = listener.onDismiss(errorAction)
        }, error)
        if (message != null) dialog.setMessage(message)
        return dialog
    }

    /**
     * The negative button dismisses; the try-again kinds add a positive button. On close, focus goes back to
     * [currentFocus] when one is given.
     */
    fun createDialog(
        use: CardState,
        context: Context,
        currentFocus: View?,
        listener: ErrorDialogListener,
        error: VDCError2
    ): AlertDialog {
        val message = if (use.isNetworkError) R.string.vdc_no_network_error else R.string.vdc_generic_error
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                listener.onErrorDismissed(error)
            }
        if (use.canTryAgain) {
            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                listener.onErrorConfirmed(error)
            }
        }
        val dialog = builder.create()
        dialog.setOnDismissListener { currentFocus?.requestFocus() }
        return dialog
    }
}
