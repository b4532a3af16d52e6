package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode

/**
 * Class used to configure the InputUi compose component.
 */

data class InputUiConfig (
    val testTag: String? = null,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val keyboardCapitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    val autoCorrect: Boolean = true,
    val centerLabel: Alignment = Alignment.CenterStart,
    val backgroundMode: BackgroundMode = BackgroundMode.LIGHT
)
