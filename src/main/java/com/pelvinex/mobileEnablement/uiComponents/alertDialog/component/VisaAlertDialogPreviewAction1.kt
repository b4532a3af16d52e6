/*
 * Does nothing when invoked; serves as a placeholder click callback.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

internal val VisaAlertDialogPreviewAction1: () -> Unit = {
}
