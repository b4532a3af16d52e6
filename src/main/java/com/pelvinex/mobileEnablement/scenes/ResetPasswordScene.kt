/*
 * Builds a reset-password screen by filling the three slots of BasicScene from one
 * ResetPasswordConfig: a title and subtitle on top, a new-password field with hints in the middle,
 * and a full-width action button at the bottom. The config supplies the screen's labels and
 * states, while the test tags are fixed in the code. Two previews render the same scene inside
 * VisaTheme, one with a config for the OK state and one for the error state.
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
import androidx.compose.ui.unit.dp

import com.pelvinex.mobileEnablement.scenes.subComponentes.PasswordHintComponent
import com.pelvinex.mobileEnablement.scenes.subComponentes.PasswordHintConfig
import com.pelvinex.mobileEnablement.scenes.subComponentes.PasswordHintState
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textview.component.SubtitleTextView
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleTextView
import com.pelvinex.mobileEnablement.uiUtil.get

@Composable
fun ResetPasswordScene(config: ResetPasswordConfig) {
   // The middle slot wraps config.newPassword, hintLabel and hints into a PasswordHintState, so
   // the password field and hint text share the state that the config owns.
   BasicScene(
      top = {
         Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
         ) {
            // Labels are resolved with get() when composed, and each view carries a fixed test tag
            // so UI tests can find it.
            TitleTextView(
               config.titleLabel.get(),
               modifier = Modifier.testTag("resetPasswordTitle"))
            // Fixed 8 dp gap between title and subtitle.
            Spacer(modifier = Modifier.height(8.dp))
            SubtitleTextView(
               config.subtitleLabel.get(),
               modifier = Modifier.testTag("resetPasswordSubtitle"))
         }
      },
      middle = {
         PasswordHintComponent(
            state = PasswordHintState(
               loginState = config.newPassword,
               hintLabel = config.hintLabel,
               hints = config.hints
            ),
            config = PasswordHintConfig(
               tfEnterPassword = "etEnterNewPassword",
               hintLabelId = "resetPasswordHintLabel",
               hintValueId = "resetPasswordHintValue"))
      },
      bottom = {
         ButtonUi(
            state = config.resetPasswordButton,
            modifier = Modifier.fillMaxWidth(), config = ButtonUiConfig(
               testTag = "btPrimaryAction"
            )
         )
      }
   )
}

@AMSPreview(lightModeName = "ResetPasswordOKAMS", darkModeBackgrounAMSLight = true)
@Composable
fun ResetPasswordPreview() {
   // The scene is wrapped in VisaTheme so the preview draws with the app's theme.
   VisaTheme {
      // The preview config comes from getConfig with ResetPasswordState.OK.
      ResetPasswordScene(config = getConfig(
         howToScreenState = ResetPasswordState.OK))
   }
}

@AMSPreview(lightModeName = "ResetPasswordErrorAMS", darkModeBackgrounAMSLight = true)
@Composable
fun ResetPasswordErrorPreview() {
   VisaTheme {
      // Same scene, with the config built for ResetPasswordState.HAS_ERROR.
      ResetPasswordScene(config = getConfig(
         howToScreenState = ResetPasswordState.HAS_ERROR))
   }
}
