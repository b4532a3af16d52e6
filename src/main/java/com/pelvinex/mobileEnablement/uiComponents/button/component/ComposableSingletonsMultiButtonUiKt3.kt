/*
 * Draws two primary buttons, Register and Login, through MultiButtonComponent, so an enabled
 * button appears beside a disabled one.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Like the other numbered singletons, this is drawn by calling its operator invoke from a
 * composable scope.
 */
internal object ComposableSingletonsMultiButtonUiKt3 {
  @Composable
  operator fun invoke() {
    // Only label, enabled and onClick are given, so loading and iconResId take whatever defaults
    // ButtonUiState declares; only Login is disabled, and both onClick lambdas are empty.
    MultiButtonComponent(
      multiButtonUiState = listOf(
        Button(
            state =
            ButtonUiState(
                  label =
                "Register".asStringValue(),
                  enabled =
                true,
                  onClick =
                {
                    
                  }
            ),
                config =
            ButtonUiConfig(
                  buttonStyle =
                ButtonStyle.PRIMARY
            )
          ),
        Button(
            state =
            ButtonUiState(
                  label =
                "Login".asStringValue(),
                  enabled =
                false,
                  onClick =
                {
                    
                  }
            ),
                config =
            ButtonUiConfig(
                  buttonStyle =
                ButtonStyle.PRIMARY
            )
          )
      )
      )
  }
}
