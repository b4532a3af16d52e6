package com.pelvinex.android.vdca.app.dialog

import androidx.compose.runtime.Composable
import com.pelvinex.android.vdca.app.dialog2.collectAndShowDialog
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import kotlinx.coroutines.flow.Flow

/** Shows the dialog [this] currently holds, if any. */
@Composable
fun Flow<AlertDialogValues?>.showAlertDialog() = collectAndShowDialog(this)
