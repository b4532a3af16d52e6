/*
 * Renders a screen for entering a one-time code in two variants, a login one and an enrollment
 * one, which differ in the test tags attached to most elements. Each public entry point pairs the
 * caller's EnterOtpState with its own EnterOtpSceneConfig and hands both to EnterOtpSceneInternal.
 * That function places every element into BasicScene's top, middle and bottom slots, reading
 * labels and button states straight from the state on each composition. The two previews render
 * one variant each with sample data inside VisaTheme.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.button.component.Position
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Login variant; its tags must match whatever UI tests look up by these exact strings, and its
 * title tag is the same string the enrollment variant uses.
 */
@Composable
fun EnterLoginOtpScene(state: EnterOtpState) {
    EnterOtpSceneInternal(
        state = state,
        config = EnterOtpSceneConfig(
            titleTag = "enrollOtpTitle",
            summaryTestTag = "tvContactSummary",
            changeEmailTestTag = "tvChangeEmail",
            codeInputTestTag = "etIdCode",
            resendButtonTestTag =  "btSecondaryAction",
            continueTestTag = "btPrimaryAction",
            showEmailTestTag = "tvShowEmail"
        )
    )
}

/**
 * Enrollment variant; only the tag strings differ from the login variant, so both produce the same
 * layout for the same state.
 */
@Composable
fun EnterEnrollOtpScene(state: EnterOtpState) {
    EnterOtpSceneInternal(
        state = state,
        config = EnterOtpSceneConfig(
            titleTag = "enrollOtpTitle",
            summaryTestTag = "textValidateDesc",
            changeEmailTestTag = "changeEmailLink",
            codeInputTestTag = "editValidateOtp",
            resendButtonTestTag = "sendAnotherCodeLink",
            continueTestTag = "continueButton",
            showEmailTestTag = "showEmailLink"
        )
    )
}

/**
 * Shared layout for both variants, driven entirely by state for content and by config for test
 * tags. changeEmailButton, showEmailButton and footer are nullable, and each is drawn together
 * with its spacer only when non-null, so a missing element leaves no stray gap. The resend and
 * continue buttons are always drawn.
 */
@Composable
fun EnterOtpSceneInternal(state: EnterOtpState, config: EnterOtpSceneConfig) {
    BasicScene(
        top = {
            TitleTextView(label = state.title.get(), modifier = Modifier.testTag(config.titleTag))
            Spacer(modifier = Modifier.height(8.dp))
            SubtitleTextView(
                label = state.subtitle.get(),
                modifier = Modifier.testTag(config.summaryTestTag)
            )
            state.changeEmailButton?.let { changeEmailButton ->
                Spacer(modifier = Modifier.height(5.dp))
                // The 5dp spacer above sits inside the let block, so it exists only when this link
                // does.
                ButtonUi(
                    state = changeEmailButton,
                    modifier = Modifier.fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = config.changeEmailTestTag,
                        buttonStyle = ButtonStyle.HYPERLINK
                    )
                )
            }
            state.showEmailButton?.let { showEmailButton ->
                Spacer(modifier = Modifier.height(8.dp))
                // Modifier order matters here: heightIn comes before padding, so the 44dp minimum
                // applies to the outer box including padding, leaving the content at least 44 - (7
                // + 11) = 26dp tall.
                ButtonUi(
                    state = showEmailButton,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp)
                        .padding(top = 7.dp, bottom = 11.dp),
                    config = ButtonUiConfig(
                        testTag = config.showEmailTestTag,
                        buttonStyle = ButtonStyle.TEXT,
                        iconPosition = Position.START
                    )
                )
            }
        },
        middle = {
            InternalTitleContent(state = state, config = config)
            Spacer(modifier = Modifier.height(8.dp))
            ButtonUi(
                state = state.sendAnotherButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(
                    testTag = config.resendButtonTestTag,
                    buttonStyle = ButtonStyle.TERTIARY,
                )
            )
        },
        bottom = {
            state.footer?.let { footnote ->
                Text(
                    text = footnote.get(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                // Keeps the footer text 22dp clear of the continue button; it sits inside the let
                // block so no gap appears when footer is null.
                Spacer(modifier = Modifier.height(22.dp))

            }
            ButtonUi(
                state = state.continueButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = config.continueTestTag)
            )
        }
    )
}


/**
 * Draws the code field centered in the middle slot, tagged with the variant's code-input tag.
 */
@Composable
private fun InternalTitleContent(state: EnterOtpState, config: EnterOtpSceneConfig) {
    // copy forces a centered title on a new InputUiState without changing the caller's otpInput,
    // whatever titleAlign it carried; the h4 style, also centered, makes the entered code large
    // and centered.
    InputUi(
        state = state.otpInput.copy(titleAlign = TextAlign.Center),
        config = InputUiConfig(
            testTag = config.codeInputTestTag,
            centerLabel = Alignment.Center,
        ),
        textStyle = MaterialTheme.typography.h4.copy(textAlign = TextAlign.Center)
    )
}


/**
 * Preview of the enrollment variant with the change-email link set and showEmailButton not passed.
 */
@Preview
@Composable
fun EnterOtpScenePreview() {
    // VisaTheme wraps the scene so MaterialTheme.typography.h4 and the other theme values resolve
    // as they do in the app.
    VisaTheme {
        EnterEnrollOtpScene(
            state = EnterOtpState(
                title = "Verification code".asStringValue(),
                subtitle = "We sent a verification code to\na•••••••12@mail.example".asStringValue(),
                changeEmailButton = ButtonUiState(
                    label = "Change email".asStringValue()
                ),
                footer = "Messanges received from Northwind will contain{{statement descriptor}} in the message.".asStringValue(),
                otpInput = InputUiState(
                    value = "123131",
                    label = "Code".asStringValue(),
                ),
                sendAnotherButton = ButtonUiState(
                    label = "Send another code".asStringValue()
                ),
                continueButton = ButtonUiState(
                    label = "Continue".asStringValue()
                )
            )
        )
    }
}

/**
 * Preview of the login variant in the opposite configuration: changeEmailButton is null, so its
 * link and spacer are skipped, and the show-email button is drawn instead.
 */
@Preview
@Composable
fun EnterNewOtpScenePreview() {
    VisaTheme {
        // Uses the login tags, so this preview also shows which tag set the login scene exposes.
        EnterLoginOtpScene(
            state = EnterOtpState(
                title = "Verification code".asStringValue(),
                subtitle = "We sent a verification code to\na•••••••12@mail.example".asStringValue(),
                changeEmailButton = null,
                footer = "Messanges received from Northwind will contain{{statement descriptor}} in the message."
                    .asStringValue(),
                otpInput = InputUiState(
                    value = "1231231",
                    label = "Code".asStringValue(),
                ),
                showEmailButton = ButtonUiState(
                    label = "Show email".asStringValue()
                ),
                sendAnotherButton = ButtonUiState(
                    label = "Send another code".asStringValue()
                ),
                continueButton = ButtonUiState(
                    label = "Continue".asStringValue()
                )
            )
        )
    }
}
