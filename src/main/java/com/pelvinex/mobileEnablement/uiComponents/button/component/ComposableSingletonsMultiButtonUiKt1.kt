/*
 * Renders three buttons labelled Activate, Register and Login through MultiButtonComponent, with
 * every value written out inline so the content needs no input from a caller. Each entry pairs its
 * own ButtonUiState with its own ButtonUiConfig, and both configs set the primary style.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

internal object ComposableSingletonsMultiButtonUiKt1 {
  /**
   * Because invoke is an operator, a composable scope draws this content by writing the object
   * name followed by empty parentheses.
   */
  @Composable
  operator fun invoke() {
    // All three buttons are enabled and not loading, pass 0 as iconResId and have an empty
    // onClick, so tapping any of them does nothing.
    MultiButtonComponent(
      multiButtonUiState = listOf(
        Button(
            state =
            ButtonUiState(
                  label =
                "Activate".asStringValue(),
                  enabled =
                true,
                  loading =
                false,
                  iconResId =
                0,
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
                "Register".asStringValue(),
                  enabled =
                true,
                  loading =
                false,
                  iconResId =
                0,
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
                true,
                  loading =
                false,
                  iconResId =
                0,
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
