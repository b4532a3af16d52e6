/*
 * Empty action lambda, so invoking it changes no state.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

internal val VisaAlertDialogPreview3Action2: () -> Unit = {
}
