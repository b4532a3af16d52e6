/*
 * A no-op action that fills any slot needing a Function0<Unit> callback.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

internal object VisaAlertDialogPreviewAction1 : Function0<Unit> {
    override fun invoke() {}
}
