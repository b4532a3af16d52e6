/*
 * Empty callback that does nothing when called; usable as a no-op action.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

internal val VisaAlertDialogPreview2Action1: () -> Unit = {
}
