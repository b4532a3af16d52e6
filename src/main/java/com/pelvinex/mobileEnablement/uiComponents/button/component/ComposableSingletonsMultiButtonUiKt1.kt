package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Shows three enabled, non-loading buttons, all in PRIMARY style and each carrying its own
 * ButtonUiConfig.
 */
internal object ComposableSingletonsMultiButtonUiKt1 {
  @Composable
  operator fun invoke() {
    // Each onClick is an empty block, so tapping any of these buttons does nothing. Icon is passed
    // explicitly as 0 for every button.
    MultiButtonComponent(
      buttons = listOf(
        Button(
            buttonUiState =
            ButtonUiState(
                  text =
                asStringValue("Activate"),
                  enabled =
                true,
                  isLoading =
                false,
                  icon =
                0,
                  onClick =
                {
                    
                  }
            ),
                buttonUiConfig =
            ButtonUiConfig(
                  buttonStyle =
                ButtonStyle.PRIMARY
            )
          ),
        Button(
            buttonUiState =
            ButtonUiState(
                  text =
                asStringValue("Register"),
                  enabled =
                true,
                  isLoading =
                false,
                  icon =
                0,
                  onClick =
                {
                    
                  }
            ),
                buttonUiConfig =
            ButtonUiConfig(
                  buttonStyle =
                ButtonStyle.PRIMARY
            )
          ),
        Button(
            buttonUiState =
            ButtonUiState(
                  text =
                asStringValue("Login"),
                  enabled =
                true,
                  isLoading =
                false,
                  icon =
                0,
                  onClick =
                {
                    
                  }
            ),
                buttonUiConfig =
            ButtonUiConfig(
                  buttonStyle =
                ButtonStyle.PRIMARY
            )
          )
      )
      )
  }
}
