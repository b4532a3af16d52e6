package com.pelvinex.android.vdca.app.nz

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError as StepUpError2

/**
 * Builds the alert dialogs of the step-up screens: the SMS consent dialogs, whose links open the
 * extras of their [ConsentType], and the error dialogs.
 */
class ExtraOwner {

    enum class ConsentType(val isNetworkError: Boolean, val canDismiss: Boolean) {
        DEFAULT_SMS_CONSENT(false, true),
        SMS_TNC_CONSENT(false, true),
        EMPTY_CONTACT_METHODS_ERROR(false, true),
        OTP_VERIFICATION_FAILED(false, true),
        GENERIC_API_ERROR_WITH_DISMISS(false, true),
        GENERIC_API_ERROR_WITH_OK(false, false),
        NETWORK_ERROR_WITH_OK(true, false),
        NETWORK_FAILURE_WITH_DISMISS(true, true);

        var extraList: MutableList<ConsentExtra> = ArrayList()
    }

    /**
     * A link of a consent message: [key] is the link it answers to, [payload] the text it opens.
     */
    class ConsentExtra(private val key: String, private val payload: String) {
        fun key(): String = key

        fun payload(): String = payload
    }

    interface Listener {
        fun onDialogPositive(error: StepUpError2)

        fun onDialogNegative(error: StepUpError2)
    }

    /**
     * Consent dialog showing [message] (HTML); its links open the extras of [type].
     */
    fun createDialog(
        type: ConsentType,
        activity: Activity,
        message: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val messageView = TextView(activity)
        val padding = activity.resources.getDimensionPixelSize(R.dimen.twenty_four_dp)
        messageView.setPadding(padding, padding, padding, padding)
        HtmlLinks.applyLinks(messageView, message ?: "", ExtraHandler(type, this, activity))
        return AlertDialog.Builder(activity)
            .setView(messageView)
            .setCancelable(false)
            .setPositiveButton(R.string.common_bt_agree, positiveListener)
            .setNegativeButton(R.string.common_bt_cancel, negativeListener)
            .create()
    }

    /**
     * Error dialog for [useCase]; the buttons report [error] to [alertDialogListener]. On close, focus goes back to
     * [currentFocus] when one is given.
     */
    fun buildDialog(
        useCase: ConsentType,
        activity: Activity,
        currentFocus: View?,
        alertDialogListener: Listener,
        error: StepUpError2
    ): AlertDialog {
        val message = if (useCase.isNetworkError) R.string.vdc_no_network_error else R.string.vdc_generic_error
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
        if (useCase.canDismiss) {
            builder.setNegativeButton(R.string.common_bt_cancel) { dialog, _ ->
                dialog.dismiss()
                alertDialogListener.onDialogNegative(error)
            }
        } else {
            builder.setPositiveButton(R.string.common_bt_ok) { dialog, _ ->
                dialog.dismiss()
                alertDialogListener.onDialogPositive(error)
            }
        }
        val dialog = builder.create()
        dialog.setOnDismissListener { currentFocus?.requestFocus() }
        return dialog
    }

    /**
     * Shows the text a consent link opens, titled with the link text.
     */
    fun openExtra(activity: Activity, title: String, content: String, url: String) {
        if (content.isEmpty()) {
            if (url.isNotEmpty()) {
                HtmlLinks.openUrl(url, activity)
            }
            return
        }
        val contentView = TextView(activity)
        val padding = activity.resources.getDimensionPixelSize(R.dimen.twenty_four_dp)
        contentView.setPadding(padding, padding, padding, padding)
        HtmlLinks.applyLinks(contentView, content, ExtraHandler(ConsentType.DEFAULT_SMS_CONSENT, this, activity))
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(contentView)
            .setPositiveButton(R.string.common_bt_ok, null)
            .create()
            .show()
    }
}
