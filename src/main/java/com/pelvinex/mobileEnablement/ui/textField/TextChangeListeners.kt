package com.pelvinex.mobileEnablement.ui.textField

import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText as BaseEditText

/** Sets the callback run after each text or focus change of this field. */
fun BaseEditText.setOnTextChanged(listener: () -> Unit) {
    onTextChanged = listener
}
