package com.pelvinex.mobileEnablement.uiComponents.button.component

import androidx.compose.runtime.Composable

/**
 * Each composable lambda is stored once as a field, so every caller gets the same instance across
 * recompositions instead of a new lambda object each time.
 */
object ComposableSingletonsButtonUiKt {
  /**
   * JvmField exposes the lambda as a plain static field with no getter. lambda1 forwards the
   * position it receives, while every other lambda passes null.
   */
  @JvmField
  val lambda1 : @Composable (Position) -> Unit = { position
      ->
    ButtonPageComponent(position)
    Unit
  }

  /**
   * lambda2 and lambda3 have identical bodies, as do each of the later pairs and lambda10 through
   * lambda15. Callers choose one by field name, not by behaviour.
   */
  @JvmField
  val lambda2 : @Composable () -> Unit = {
      ButtonSpinnerComponent(null)
    Unit
  }

  @JvmField
  val lambda3 : @Composable () -> Unit = {
      ButtonSpinnerComponent(null)
    Unit
  }

  @JvmField
  val lambda4 : @Composable () -> Unit = {
      ButtonPageComponent(null)
    Unit
  }

  @JvmField
  val lambda5 : @Composable () -> Unit = {
      ButtonPageComponent(null)
    Unit
  }

  @JvmField
  val lambda6 : @Composable () -> Unit = {
      ButtonNavigationComponent(null)
    Unit
  }

  @JvmField
  val lambda7 : @Composable () -> Unit = {
      ButtonNavigationComponent(null)
    Unit
  }

  @JvmField
  val lambda8 : @Composable () -> Unit = {
      ButtonSocialComponent(null)
    Unit
  }

  @JvmField
  val lambda9 : @Composable () -> Unit = {
      ButtonSocialComponent(null)
    Unit
  }

  @JvmField
  val lambda10 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }

  @JvmField
  val lambda11 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }

  @JvmField
  val lambda12 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }

  @JvmField
  val lambda13 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }

  @JvmField
  val lambda14 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }

  @JvmField
  val lambda15 : @Composable () -> Unit = {
      ButtonLocaleComponent(null)
    Unit
  }
}
