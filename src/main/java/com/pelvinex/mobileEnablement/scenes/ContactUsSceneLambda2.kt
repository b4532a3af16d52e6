/*
 * Shows ContactUsScene with a fixed config of two buttons labelled "Contact Us" and "App Info".
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Each ButtonUiState gets only a label, so all its other parameters must have default values in
 * ButtonUiState.
 */
@Composable
internal fun ContactUsSceneLambda2() = ContactUsScene(
    ContactUsSceneConfig(
        contactUsButton = ButtonUiState(
            label = "Contact Us".asStringValue(),
        ),
        appInfoButton = ButtonUiState(
            label = "App Info".asStringValue(),
        )
    )
)
