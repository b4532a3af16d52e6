package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputError
import com.pelvinex.mobileEnablement.uiComponents.textField.component.MessageType
import com.pelvinex.mobileEnablement.uiComponents.textField.component.createNewInput
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/** The states the reset-password previews show: a valid new password, or one with an error. */
enum class ResetPasswordState { OK, HAS_ERROR }

/** A sample reset-password config for the previews; HAS_ERROR puts an error on the password field. */
fun getConfig(howToScreenState: ResetPasswordState): ResetPasswordConfig = ResetPasswordConfig(
    titleLabel = "Reset password".asStringValue(),
    subtitleLabel = "Enter a new password for your account.".asStringValue(),
    hintLabel = "Your password must have:".asStringValue(),
    hints = listOf(
        "8 to 32 characters".asStringValue(),
        "At least one number".asStringValue(),
        "At least one upper case letter".asStringValue(),
        "At least one lower case letter".asStringValue(),
    ),
    newPassword = createNewInput(
        value = "password",
        label = "New password".asStringValue(),
        protectedFieldConfig = ProtectedFieldConfig("Show".asStringValue(), "Hide".asStringValue()),
        error = when (howToScreenState) {
            ResetPasswordState.OK -> null
            ResetPasswordState.HAS_ERROR -> InputError("Password does not meet the requirements".asStringValue(), type = MessageType.ERROR)
        },
    ),
    resetPasswordButton = ButtonUiState("Reset password".asStringValue(), enabled = howToScreenState == ResetPasswordState.OK),
)
