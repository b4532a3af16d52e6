package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import android.app.AlertDialog
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType

/**
 * Shows [messageId] (the message text) in a dialog over this activity; the activity stays open when it is closed.
 * [success] tells whether the message reports a success, for its title.
 */
fun Activity.showMessageDialog(success: Boolean, messageId: String) {
    if (isFinishing) {
        return
    }
    AlertDialog.Builder(this)
        .setTitle(if (success) com.pelvinex.app.vbaagent.R.string.tlcm_result_success_title
                  else com.pelvinex.app.vbaagent.R.string.tlcm_result_error_title)
        .setMessage(messageId)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * Shows [messageId] (the message text) in a dialog over this activity; closing it finishes the activity with the
 * result ([success], the message and [provisionType]) for its caller.
 */
fun Activity.showResultDialog(success: Boolean, messageId: String, provisionType: ProvisionType) {
    if (isFinishing) {
        return
    }
    AlertDialog.Builder(this)
        .setTitle(if (success) com.pelvinex.app.vbaagent.R.string.tlcm_result_success_title
                  else com.pelvinex.app.vbaagent.R.string.tlcm_result_error_title)
        .setMessage(messageId)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            ActivityResultFinisher.finishActivityWithResult(this, success, messageId, provisionType)
        }
        .show()
}
