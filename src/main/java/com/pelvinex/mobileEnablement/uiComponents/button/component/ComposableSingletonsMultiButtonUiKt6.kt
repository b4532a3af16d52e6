/*
 * Fills the full width with a Surface in the Material theme's background colour and draws
 * ComposableSingletonsMultiButtonUiKt.lambda5 inside it; the sibling wrappers differ from it only
 * in that lambda.
 */
package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsMultiButtonUiKt6 {
  @Composable
  operator fun invoke() {
    Surface(
      modifier =
      Modifier.
      fillMaxWidth(),
      color =
      MaterialTheme.colors.background,
      content =
      ComposableSingletonsMultiButtonUiKt.lambda5
    )
  }
}
