package com.pelvinex.mobileEnablement.scenes.subComponentes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUi
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiConfig
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.CheckboxUiState
import com.pelvinex.mobileEnablement.uiComponents.checkbox.component.MessageType
import com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component.ErrorState
import com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component.ErrorWithIconComponent

data class TermsCheckboxState(
    val checkboxField: CheckboxUiState,
    val termsAndConditionButton: ButtonUiState,
)

data class TermsCheckboxConfig(
    val checkboxTestTag: String? = null,
    val termsAndConditionTestTag: String? = null,
    val errorTestTag: String? = null,
)

/** The terms checkbox, the link that opens the terms, and the checkbox's error below them. */
@Composable
fun TermsCheckboxComponent(
    state: TermsCheckboxState,
    config: TermsCheckboxConfig = TermsCheckboxConfig(),
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CheckboxUi(
            state = state.checkboxField,
            config = CheckboxUiConfig(checkboxComponentId = config.checkboxTestTag),
        )
        ButtonUi(
            state = state.termsAndConditionButton,
            modifier = Modifier.testTag(config.termsAndConditionTestTag),
            config = ButtonUiConfig(
                testTag = config.termsAndConditionTestTag,
                buttonStyle = ButtonStyle.HYPERLINK,
            ),
        )
        state.checkboxField.error?.takeIf { it.type == MessageType.ERROR }?.let { error ->
            ErrorWithIconComponent(
                state = ErrorState(
                    message = error.message,
                    contentDescription = error.contentDescription,
                    testTag = config.errorTestTag,
                )
            )
        }
    }
}
