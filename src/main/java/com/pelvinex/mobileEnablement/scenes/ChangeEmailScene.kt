/*
 * Compose screen for changing an email address, built from a ChangeEmailState. ChangeEmailScene
 * fills BasicScene's three slots: the top holds a title and subtitle, the middle holds the
 * new-email field and a terms checkbox split by a divider, and the bottom holds a submit button
 * and a back button. Every shown value and control state comes from the passed state object, and
 * the scene keeps no remembered state of its own. A preview function shows two input components in
 * fixed error states without building a ChangeEmailState.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.BasicErrorReason
import com.pelvinex.mobileEnablement.uiComponents.textField.component.BasicInputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.BasicInputUiState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.PasswordErrorReason
import com.pelvinex.mobileEnablement.uiComponents.textField.component.PasswordInputState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.PasswordInputUi
import com.pelvinex.mobileEnablement.uiComponents.textview.component.InputLayout
import com.pelvinex.mobileEnablement.uiComponents.textview.component.NormalTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleColumn
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxComponent
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxConfig
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxState
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Each label is read through get() on a state field. Each fixed testTag string lets UI tests find
 * its element, so renaming a tag breaks those tests.
 */
@Composable
fun ChangeEmailScene(state: ChangeEmailState) {
    // scrollable is passed as false, so the three slots are laid out without scrolling.
    BasicScene(
        top = {
            Column(verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title and subtitle are passed positionally as label then Modifier, and each
                // carries its own test tag.
                TitleTextView(
                    label = state.title.get(),
                    Modifier.testTag("changeEmailAddressTitle")
                )
                // This 8dp gap is the only spacing between title and subtitle.
                Spacer(modifier = Modifier.height(8.dp))
                NormalTextView(
                    label = state.subtitle.get(),
                    Modifier.testTag("changeEmailAddressDesc")
                )
            }
        },
        middle = {
            TitleColumn(modifier = Modifier) {
                // The email field gets state.emailInput as it stands. This call sets only the test
                // tag, so any input handling lives in that state object.
                InputLayout { InputUi(state = state.emailInput,
                    config = InputUiConfig(
                        testTag = "editNewEmail"
                    )
                ) }

            }
            Spacer(modifier = Modifier.height(20.dp))
            Divider(
                thickness = 2.dp
            )
            Spacer(modifier = Modifier.height(20.dp))
            TitleColumn(
                modifier = Modifier,
                title = state.termsTitle.get(), textHeaderTag = "textEnrollUserInfoTitle"
            ) {
                // A new TermsCheckboxState is built on each recomposition by wrapping
                // state.termsInput and state.showT. The config supplies separate test tags for the
                // checkbox, the terms text and the error text.
                TermsCheckboxComponent(
                    state = TermsCheckboxState(
                        checkboxField = state.termsInput,
                        termsAndConditionButton = state.showT,
                    ),
                    config = TermsCheckboxConfig(
                        checkboxTestTag = "checkChangeEmailTnc",
                        termsAndConditionTestTag = "textChangeEmailTnc",
                        errorTestTag = "errorChangeEmailTnc"
                    ),
                )
            }
        },
        bottom = {
            ButtonUi(
                state = state.submitButton, modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(
                    testTag = "btnChangeEmailContinue"
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            ButtonUi(
                state = state.backButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(
                    buttonStyle = ButtonStyle.TERTIARY
                )
            )
        },
        scrollable = false,
    )
}

/**
 * The preview never calls ChangeEmailScene. It renders a heading, a BasicInputUi and a
 * PasswordInputUi inside VisaTheme, so it needs no ChangeEmailState.
 */
@Composable
@Preview(showSystemUi = true)
fun ChangeEmailScenePreview() {
    VisaTheme {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            NormalTextView(label = "Heading")
            Spacer(modifier = Modifier.height(20.dp))
            // errorReason is fixed to BasicErrorReason.EMPTY_EMAIL, so the preview shows the basic
            // input with that error reason applied.
            BasicInputUi(state = BasicInputUiState(
                modifier = Modifier.semantics {
                    // The semantics block sets an accessibility state description, and testTag is
                    // chained onto the same Modifier.
                    this.stateDescription ="nnnn"
                }.testTag("ffffff"),
                placeholderText = "plcaceholder",
                errorReason = BasicErrorReason.EMPTY_EMAIL)
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The password input follows the same pattern as the basic input, with its error
            // reason fixed to PasswordErrorReason.EMPTY.
            PasswordInputUi(state = PasswordInputState(modifier = Modifier.semantics { this.stateDescription ="nnnn" }.testTag("ffffff"), placeholderText = "speco", errorReason = PasswordErrorReason.EMPTY))
        }
    }

}
