/*
 * Sets the configured font theme on an AlertDialog. It finds the message, title, positive and
 * negative button views in the dialog window and passes each one found to
 * ButtonStyler.applyTypeface. The DialogStyler object exposes the same function as a member.
 */
package com.pelvinex.android.vdca.app.nz

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig

fun applyDialogFont(dialog: AlertDialog) {
    // The window or any of the four views can be absent, for example before the dialog's content
    // exists; the lookup then yields null, its let block is skipped, and that view is simply left
    // unstyled.
    val messageTv = dialog.window?.findViewById<TextView>(android.R.id.message)
    // The title id comes from appcompat's R, while the other three ids come from the framework's
    // android.R.
    val titleTv = dialog.window?.findViewById<TextView>(R.id.alertTitle)
    val positiveBtn = dialog.window?.findViewById<Button>(android.R.id.button1)
    val negativeBtn = dialog.window?.findViewById<Button>(android.R.id.button2)
    messageTv?.let { ButtonStyler.applyTypeface(it, VisaInAppUIConfig.fontTheme()) }
    titleTv?.let { ButtonStyler.applyTypeface(it, VisaInAppUIConfig.fontTheme()) }
    positiveBtn?.let { ButtonStyler.applyTypeface(it, VisaInAppUIConfig.fontTheme()) }
    negativeBtn?.let { ButtonStyler.applyTypeface(it, VisaInAppUIConfig.fontTheme()) }
}

object DialogStyler {
    /**
     * The qualified name is required: an unqualified call here would resolve to this member and
     * recurse without end.
     */
    fun applyDialogFont(dialog: AlertDialog) = com.pelvinex.android.vdca.app.nz.applyDialogFont(dialog)
}
