/*
 * Wraps a ButtonValue so that calling the wrapper like a function runs that button's onClicked
 * handler.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils

import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue

internal class ButtonClickAction(
    private val button: ButtonValue
) {
    operator fun invoke() {
        button.onClicked()
    }
}
