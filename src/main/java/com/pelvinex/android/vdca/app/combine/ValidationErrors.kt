package com.pelvinex.android.vdca.app.combine

import com.pelvinex.mobileEnablement.ValidationError
import com.pelvinex.mobileEnablement.ValidationErrorType
import com.pelvinex.mobileEnablement.ValidationOutput
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxError
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputError
import com.pelvinex.mobileEnablement.uiComponents.textField.component.MessageType

object ValidationErrors {

    fun inputError(output: ValidationOutput<String>): InputError? =
        output.errors.firstOrNull()?.let { InputError(message = it.message, type = it.messageType()) }

    fun checkboxError(output: ValidationOutput<Boolean>): CheckboxError? =
        output.errors.firstOrNull()?.let { CheckboxError(message = it.message, type = com.pelvinex.mobileEnablement.uiComponents.checkbox.component.MessageType.ERROR) }

    private fun ValidationError.messageType(): MessageType =
        when (type) {
            ValidationErrorType.ERROR -> MessageType.ERROR
            ValidationErrorType.HINT -> MessageType.HINT
        }
}
