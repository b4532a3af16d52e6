/*
 * Draws two subtitled buttons, Email and Text message, through MultiButtonComponent, and each
 * button carries a subtitle string under its label.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

internal object ComposableSingletonsMultiButtonUiKt5 {
  @Composable
  operator fun invoke() {
    // The SUBTITLED style is passed once to MultiButtonComponent rather than inside each Button,
    // and no onClick, enabled or loading is given, so those values fall back to ButtonUiState's
    // defaults.
    MultiButtonComponent(
      multiButtonUiState = listOf(
        Button(
            state =
            ButtonUiState(
                  label =
                "Email".asStringValue(),
                  subtitle =
                "We will send you a verification code to dasd@asda.asd.".asStringValue(),
                  iconResId =
                0
            )
          ),
        Button(
            state =
            ButtonUiState(
                  label =
                "Text message".asStringValue(),
                  subtitle =
                "We will send you a verification code to xxx.xx.xx-9329.".asStringValue(),
                  iconResId =
                0
            )
          )
      ),
      config =
      ButtonUiConfig(
            buttonStyle =
          ButtonStyle.SUBTITLED
      )
      )
  }
}
