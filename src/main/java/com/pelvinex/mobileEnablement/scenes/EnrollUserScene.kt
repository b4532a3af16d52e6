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
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxComponent
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxConfig
import com.pelvinex.mobileEnablement.scenes.subComponentes.TermsCheckboxState
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.InputLayout
import com.pelvinex.mobileEnablement.uiComponents.textview.component.NormalTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleColumn
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * The enrolment form: the user's name and email, then the username and password with the password
 * rules, then the terms checkbox and the button that creates the profile. Everything comes from [state].
 */
@Composable
fun EnrollUserScene(state: EnrollUserState) {
    BasicScene(
        top = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TitleTextView(label = state.mPiTitle.get(), Modifier.testTag("textEnrollTitle"))
                Spacer(modifier = Modifier.height(8.dp))
                NormalTextView(label = state.prompt.get(), Modifier.testTag("textEnrollPrompt"))
            }
        },
        middle = {
            TitleColumn(
                title = state.inputInformationHeader.get(),
                textHeaderTag = "textEnrollUserInfoTitle",
            ) {
                EnrollInput(state.firstNameInput, "editEnrollFirstName")
                EnrollInput(state.lastNameInput, "editEnrollLastName")
                EnrollInput(state.emailInput, "editEnrollEmail")
            }
            Spacer(modifier = Modifier.height(20.dp))
            Divider(thickness = 2.dp)
            Spacer(modifier = Modifier.height(20.dp))
            TitleColumn(
                title = state.credentialHeader.get(),
                textHeaderTag = "textEnrollCredentialsTitle",
            ) {
                EnrollInput(state.userNameInput, "editEnrollUsername")
                EnrollInput(state.passwordInput, "editEnrollPassword")
                Spacer(modifier = Modifier.height(8.dp))
                NormalTextView(label = state.passwordHint.get(), Modifier.testTag("textEnrollPasswordHint"))
                state.passwordHintList.forEachIndexed { index, hint ->
                    NormalTextView(label = hint.get(), Modifier.testTag("${index}_textEnrollPasswordHint"))
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            Divider(thickness = 2.dp)
            Spacer(modifier = Modifier.height(20.dp))
            TitleColumn(
                title = state.termsAndConditionsTitle.get(),
                textHeaderTag = "textEnrollTncTitle",
            ) {
                TermsCheckboxComponent(
                    state = TermsCheckboxState(
                        checkboxField = state.tncCheckBox,
                        termsAndConditionButton = state.tncButton,
                    ),
                    config = TermsCheckboxConfig(
                        checkboxTestTag = "checkEnrollTnc",
                        termsAndConditionTestTag = "textEnrollTnc",
                        errorTestTag = "errorEnrollTnc",
                    ),
                )
            }
        },
        bottom = {
            ButtonUi(
                state = state.ctaButton,
                modifier = Modifier.fillMaxWidth(),
                config = ButtonUiConfig(testTag = "btnEnrollCreateProfile"),
            )
        },
    )
}

@Composable
private fun EnrollInput(input: InputUiState, testTag: String) {
    InputLayout {
        InputUi(state = input, config = InputUiConfig(testTag = testTag))
    }
}
