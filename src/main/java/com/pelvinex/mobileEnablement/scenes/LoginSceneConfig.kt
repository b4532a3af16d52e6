package com.pelvinex.mobileEnablement.scenes

import androidx.annotation.DrawableRes
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuItemState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState

/** What the sign-in scene shows; the optional buttons are left out when null. */
data class LoginSceneConfig(
    val logo: IconButtonState? = null,
    val moreButton: ButtonUiState,
    val username: InputUiState,
    val password: InputUiState,
    val forgotButton: ButtonUiState,
    val signInButton: ButtonUiState,
    val signInBiometricButton: ButtonUiState? = null,
    val enrollButton: ButtonUiState? = null,
    val signupButton: ButtonUiState,
    val menuItems: List<DropDownMenuItemState> = emptyList(),
    @DrawableRes val backgroundImage: Int? = null,
)
