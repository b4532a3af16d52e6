/*
 * Fills the available width with a Surface painted in the Material theme's background colour, and
 * hands ComposableSingletonsMultiButtonUiKt.lambda1 to it as the content drawn on top.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsMultiButtonUiKt2 {
  @Composable
  operator fun invoke() {
    Surface(
      modifier =
      Modifier.
      fillMaxWidth(),
      color =
      MaterialTheme.colors.background,
      content =
      ComposableSingletonsMultiButtonUiKt.lambda1
    )
  }
}
