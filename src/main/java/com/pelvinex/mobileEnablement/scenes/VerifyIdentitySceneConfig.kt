package com.pelvinex.mobileEnablement.scenes

import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.radiobutton.component.RadioButtonUiState
import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class VerifyIdentitySceneConfig<T>(
    val titleLabel: StringValue,
    val subtitleLabel: StringValue,
    val itemsState: List<RadioButtonUiState<T>>,
    val bottomButton: ButtonUiState,
)
