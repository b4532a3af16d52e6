/*
 * Builds the two forgot-credential screens, password and username, from one shared layout. Both
 * public entry points pass the same ForgotSceneConfig to ForgotSceneInternal and differ only in
 * the word placed into every test tag. The internal function fills the three slots of BasicScene:
 * a title and subtitle on top, one input field in the middle, and a full-width continue button at
 * the bottom. Input and button state come from the config and are passed on unchanged, so this
 * code holds no state of its own.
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

import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.InputLayout
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiUtil.get

/**
 * Tags every element with "Password", so the input's tag becomes "etForgotEnterPassword".
 */
@Composable
fun ForgotPasswordScene(
    config: ForgotSceneConfig
) {
    ForgotSceneInternal(
        config = config,
        testTag = "Password"
    )
}

/**
 * Same layout as the password scene; only the tag word "Username" differs, giving for example
 * "btForgotUsernamePrimaryAction".
 */
@Composable
fun ForgotEmailScene(
    config: ForgotSceneConfig
) {
    ForgotSceneInternal(
        config = config,
        testTag = "Username"
    )
}

/**
 * testTag is inserted into each element's tag, so it must match what UI tests look for; changing
 * it renames all four tags at once.
 */
@Composable
fun ForgotSceneInternal(
    config: ForgotSceneConfig,
    testTag: String
) {
    BasicScene(
        top = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleTextView(
                    label = config.titleLabel.get(),
                    modifier = Modifier.testTag("tvForgot${testTag}Text")
                )
                Spacer(modifier = Modifier.height(8.dp))
                SubtitleTextView(
                    label = config.subtitleLabel.get(),
                    modifier = Modifier.testTag("tvForgot${testTag}Subtitle")
                )
            }
        },
        middle = {
            InputLayout {
                // The state object from config.value is passed in directly; this function neither
                // reads nor stores the entered text.
                InputUi(
                    state = config.value,
                    config = InputUiConfig(
                        testTag = "etForgotEnter$testTag"
                    )
                )
            }
        },
        bottom = {
            ButtonUi(
                state = config.continueButton,
                config = ButtonUiConfig(
                    testTag = "btForgot${testTag}PrimaryAction"
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }
    )
}

@Preview
@Composable
fun ForgotScenePreview() {
    VisaTheme {
    }
}
