package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.InputLayout
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * The card eligibility form: the title and subtitle, the card number and expiry fields, and the continue button.
 * Everything comes from [state]; its top bar title is shown by the screen's top app bar, not here.
 */
@Composable
fun CardEligibilityScene(state: CardEligibilityState) {
    BasicScene(
        top = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TitleTextView(label = state.title.get(), modifier = Modifier.testTag("textCardEligibilityTitle"))
                Spacer(modifier = Modifier.height(8.dp))
                SubtitleTextView(label = state.subtitle.get(), modifier = Modifier.testTag("textCardEligibilitySubtitle"))
            }
        },
        middle = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                EligibilityInput(state.cardNumberInput, "editCardEligibilityCardNumber")
                EligibilityInput(state.expiryInput, "editCardEligibilityExpiry")
            }
        },
        bottom = {
            ButtonUi(
                state = state.continueButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = "btnCardEligibilityContinue"),
            )
        },
    )
}

// Card data is not words: the fields take no autocorrection.
@Composable
private fun EligibilityInput(input: InputUiState, testTag: String) {
    InputLayout {
        InputUi(state = input, config = InputUiConfig(testTag = testTag, autoCorrect = false))
    }
}
