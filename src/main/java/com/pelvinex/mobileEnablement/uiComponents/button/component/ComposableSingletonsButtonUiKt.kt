package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable

/**
 * Each composable lambda is stored once as a field, so every caller gets the same instance across
 * recompositions instead of a new lambda object each time.
 */
object ComposableSingletonsButtonUiKt {
  /**
   * JvmField exposes the lambda as a plain static field with no getter. lambda1 is ButtonIcon's
   * empty positioned slot; the others are the preview contents, in the order of the previews.
   */
  @JvmField
  val lambda1 : @Composable (Position) -> Unit = { _
      ->
    // The positioned slot ButtonIcon leaves empty: only the icon itself is drawn.
    Unit
  }

  /**
   * Each preview of ButtonUi draws its content inside VisaTheme through one of these.
   */
  @JvmField
  val lambda2 : @Composable () -> Unit = {
      buttonUiPreviewContent()
    Unit
  }

  @JvmField
  val lambda3 : @Composable () -> Unit = {
      buttonUiLoadingPreviewContent()
    Unit
  }

  @JvmField
  val lambda4 : @Composable () -> Unit = {
      buttonUiTertiaryPreviewContent()
    Unit
  }

  @JvmField
  val lambda5 : @Composable () -> Unit = {
      buttonUiDisabledPreviewContent()
    Unit
  }

  @JvmField
  val lambda6 : @Composable () -> Unit = {
      buttonUiSecondaryPreviewContent()
    Unit
  }

  @JvmField
  val lambda7 : @Composable () -> Unit = {
      buttonUiSecondaryDisabledPreviewContent()
    Unit
  }

  @JvmField
  val lambda8 : @Composable () -> Unit = {
      buttonUiHyperlinkPreviewContent()
    Unit
  }

  @JvmField
  val lambda9 : @Composable () -> Unit = {
      buttonUiHyperlinkLongTextWithIconPreviewContent()
    Unit
  }

  @JvmField
  val lambda10 : @Composable () -> Unit = {
      buttonUiPrimaryLongTextWithIconPreviewContent()
    Unit
  }

  @JvmField
  val lambda11 : @Composable () -> Unit = {
      buttonUiTernaryLongTextWithIconPreviewContent()
    Unit
  }

  @JvmField
  val lambda12 : @Composable () -> Unit = {
      buttonUiCustomColorPreviewContent()
    Unit
  }

  @JvmField
  val lambda13 : @Composable () -> Unit = {
      buttonUiCustomShapePreviewContent()
    Unit
  }

  @JvmField
  val lambda14 : @Composable () -> Unit = {
      buttonUiCustomTypographyPreviewContent()
    Unit
  }

  @JvmField
  val lambda15 : @Composable () -> Unit = {
      buttonUiSecondaryCustomShapePreviewContent()
    Unit
  }
}
