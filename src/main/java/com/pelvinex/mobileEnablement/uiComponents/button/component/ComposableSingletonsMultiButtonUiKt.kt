package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Holds each composable lambda once, so every read returns the same instance. In the sample only
 * "Register" is enabled; "Login" is built disabled.
 */
internal object ComposableSingletonsMultiButtonUiKt {
  // Sample content: a "Register" and a "Login" button, both in the secondary style
  val multiButtonContent: @Composable () -> Unit = {
    val items = listOf(
      Button(
        ButtonUiState("Register".asStringValue(), enabled = true, onClick = { }),
        ButtonUiConfig(buttonStyle = ButtonStyle.SECONDARY)
      ),
      Button(
        ButtonUiState("Login".asStringValue(), enabled = false, onClick = { }),
        ButtonUiConfig(buttonStyle = ButtonStyle.SECONDARY)
      )
    )
    MultiButtonComponent(
      multiButtonUiState = items,
      config = ButtonUiConfig(buttonStyle = ButtonStyle.SECONDARY)
    )
  }

  /**
   * Fills the width with the theme background. MaterialTheme.colors is read at composition, so
   * outside a MaterialTheme it uses the default palette.
   */
  val surfaceContent: @Composable () -> Unit = {
    androidx.compose.material.Surface(
      modifier = Modifier.fillMaxWidth(),
      color = MaterialTheme.colors.background,
      content = multiButtonContent
    )
  }

  // The stored contents the preview surfaces wrap: three PRIMARY buttons, two PRIMARY buttons
  // (one disabled) and two SUBTITLED buttons.
  val lambda1: @Composable () -> Unit = { ComposableSingletonsMultiButtonUiKt1() }

  val lambda3: @Composable () -> Unit = { ComposableSingletonsMultiButtonUiKt3() }

  val lambda5: @Composable () -> Unit = { ComposableSingletonsMultiButtonUiKt5() }
}
