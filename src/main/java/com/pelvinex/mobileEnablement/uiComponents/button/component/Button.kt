/*
 * Bundles a button's state and config with a modifier that defaults to filling the full available
 * width.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

data class Button(
    val state: ButtonUiState,
    val config: ButtonUiConfig = ButtonUiConfig(),
    val modifier: Modifier = Modifier.fillMaxWidth(),
)
