/*
 * Lays out the accept-terms screen from an AcceptTermsState, filling BasicScene's top, middle and
 * bottom slots. The top slot stacks a title and subtitle with an 8 dp gap, the middle holds a
 * terms checkbox component and the bottom holds a full-width continue button. Title and subtitle
 * are resolved through get(), while the checkbox and button states pass through unchanged. Two
 * previews render the scene under VisaTheme with different preset states.
 */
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxComponent
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxConfig
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxState
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Composable function for the AcceptTerms screen.
 *
 * This screen displays information related to accepting terms or conditions.
 * It includes a title, a subtitle, a TAC (Terms and Conditions) checkbox
 * and a Continue button.
 *
 * @param state The state object containing all the necessary information to render the screen,
 *   including text content and the checkbox and button states.
 */
@Composable
fun AcceptTermsScene(state: AcceptTermsState) {
    BasicScene(
        top = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each testTag string is how a Compose UI test finds its node, so renaming a tag
                // changes what such tests must query.
                TitleTextView(
                    label = state.title.get(),
                    modifier = Modifier.testTag("textAcceptTermsTitle")
                )
                Spacer(modifier = Modifier.height(8.dp))
                SubtitleTextView(
                    label = state.subtitle.get(),
                    modifier = Modifier.testTag("textAcceptTermsDesc")
                )
            }
        },
        middle = {
            TermsCheckboxComponent(
                state = TermsCheckboxState(state.tacCheckbox, state.tacButton),
                config = TermsCheckboxConfig(
                    "checkAcceptTermsTnc",
                    "textAcceptTermsTnc",
                    "errorAcceptTermsCheckbox",
                )
            )
        },
        bottom = {
            ButtonUi(
                state = state.continueButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig("btnAcceptTermsContinue"),
            )
        },
    )
}

/**
 * showBackground draws a background behind the preview; this one renders acceptTermsPreviewState.
 */
@Preview(showBackground = true)
@Composable
fun AcceptTermsScenePreview() {
    VisaTheme {
        AcceptTermsScene(acceptTermsPreviewState)
    }
}

/**
 * Same scene fed with acceptTermsLoginPreviewState, so the two preset states can be compared.
 */
@Preview(showBackground = true)
@Composable
fun AcceptTermsLoginScenePreview() {
    VisaTheme {
        AcceptTermsScene(acceptTermsLoginPreviewState)
    }
}
