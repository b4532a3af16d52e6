package com.pelvinex.mobileEnablement.scenes.subComponentes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.HintBoldTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.HintTextView
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

data class PasswordHintState(
    val loginState: InputUiState,
    val hintLabel: StringValue,
    val hints: List<StringValue>,
)

data class PasswordHintConfig(
    val tfEnterPassword: String? = null,
    val hintLabelId: String? = null,
    val hintValueId: String? = null,
)

/** The new password field, then the heading of the password rules and one line per rule. */
@Composable
fun PasswordHintComponent(
    state: PasswordHintState,
    config: PasswordHintConfig = PasswordHintConfig(),
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InputUi(
            state = state.loginState,
            config = InputUiConfig(testTag = config.tfEnterPassword),
        )
        Spacer(modifier = Modifier.height(8.dp))
        HintBoldTextView(
            label = state.hintLabel.get(),
            modifier = Modifier.testTag(config.hintLabelId),
        )
        state.hints.forEach { hint ->
            HintTextView(
                label = hint.get(),
                testTag = config.hintValueId.orEmpty(),
            )
        }
    }
}
