/*
 * A second no-op callback: invoking it does nothing and returns Unit.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

internal object VisaAlertDialogPreviewAction2 : Function0<Unit> {
    override fun invoke() {}
}
