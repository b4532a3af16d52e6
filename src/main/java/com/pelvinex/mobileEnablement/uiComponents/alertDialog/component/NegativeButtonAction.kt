/*
 * Wraps a button's click callback in a lambda for TextButton's onClick.
 */
package com.pelvinex.mobileEnablement.uiComponents.alertDialog.component

import com.pelvinex.mobileEnablement.uiComponents.textField.component.ButtonValue

/**
 * Reads button.onClicked only when the click happens.
 */
internal fun NegativeButtonAction(button: ButtonValue) = {
    button.onClicked.invoke()
}
