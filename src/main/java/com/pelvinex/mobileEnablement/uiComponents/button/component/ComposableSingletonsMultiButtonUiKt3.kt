package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Shows one enabled and one disabled PRIMARY button side by side.
 */
internal object ComposableSingletonsMultiButtonUiKt3 {
  @Composable
  operator fun invoke() {
    // isLoading and icon are omitted here, so ButtonUiState falls back to its own defaults. Only
    // enabled differs between the two buttons.
    MultiButtonComponent(
      buttons = listOf(
        Button(
            buttonUiState =
            ButtonUiState(
                  text =
                asStringValue("Register"),
                  enabled =
                true,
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
                false,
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
