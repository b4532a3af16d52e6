/*
 * Shows an alert dialog through AlertDialogUi, from values passed in directly or from the latest
 * item of a flow. Every entry point ends in renderAlertDialog, and a null item, including the
 * initial state before the flow emits, draws no dialog.
 */
package com.pelvinex.android.vdca.app.dialog2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.pelvinex.mobileEnablement.uiComponents.alertDialog.component.AlertDialogUi
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues

import kotlinx.coroutines.flow.Flow

@Composable
fun showAlertDialog(alertDialogValues : AlertDialogValues) {
    renderAlertDialog(alertDialogValues = alertDialogValues)




}

@Composable
fun collectAndShowDialog(dialogFlow: Flow<AlertDialogValues?>) {

    // Turn the flow into Compose state.
    val dataState by dialogFlow.collectAsState(initial = null)
    // Copying the delegated state into a local val lets the null check below smart-cast it, which
    // a delegated property cannot do.
    val openDialogState: AlertDialogValues? = dataState
    if (openDialogState != null) {
        openDialogState?.let {
            renderAlertDialog(alertDialogValues = it)
        }
    }
}
@Composable
fun AlertDialogScreen(dialogFlow: Flow<AlertDialogValues?>) = collectAndShowDialog(dialogFlow)

/** Receiver form of [collectAndShowDialog] for a screen's dialog flow. */
@JvmName("collectAndShowDialogOf")
@Composable
fun Flow<AlertDialogValues?>.collectAndShowDialog() = collectAndShowDialog(this)

@Composable
private fun renderAlertDialog(alertDialogValues : AlertDialogValues) {
    AlertDialogUi(alertDialogValues)
}
